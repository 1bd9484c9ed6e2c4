/*
 * Checks that a streaming result set whose first batch says no more rows follow ends after that
 * batch's rows.
 */
package com.google.storage.speckle.jdbc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protos.speckle.Client;

import java.sql.ResultSet;
import java.sql.SQLException;
import org.junit.Test;

public class SpeckleStreamingResultSetTest {
  @Test
  public void moreRowsSetToFalseAsksForNoFurtherBatch() throws SQLException {
    // The batch holds one empty tuple, so exactly one row can be read before the set ends.
    Client.ResultProto result = Client.ResultProto.newBuilder().setStatementId(1).setMoreRows(false)
        .setRows(Client.RowSetProto.newBuilder().addTuples(Client.TupleProto.getDefaultInstance()))
        .build();
    // No statement to fetch through, so a further batch request would fail.
    ResultSet rs = new SpeckleStreamingResultSet(null, result, null, "", ResultSet.TYPE_FORWARD_ONLY,
        ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
    assertTrue(rs.next());
    assertFalse(rs.next());
  }
}
