/*
 * Checks how vendor error codes map to SQL states, and how a server's SqlException proto becomes a
 * java.sql SQLException.
 */
package com.google.storage.speckle.jdbc.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protos.speckle.Client;

import java.sql.SQLException;
import org.junit.Test;

public class SqlStateTest {
  @Test
  public void errorCodesMapToSqlStates() {
    // An unmapped code gives an empty state, not null.
    assertEquals("", SqlState.forError(999));
    assertEquals("28000", SqlState.forError(1003));
    assertEquals("R044C", SqlState.forError(1100));
    assertEquals("28000", SqlState.forOpenConnectionError(1003));
    // The open-connection mapping has its own table, and 1004 gives 08006 there.
    assertEquals("08006", SqlState.forOpenConnectionError(1004));
  }

  @Test
  public void serverExceptionsKeepMessageCodeAndState() {
    SQLException e = Exceptions.newSqlException(Client.SqlException.newBuilder()
        .setMessage("bad").setCode(1064).setSqlState("42000").build());
    assertEquals("bad", e.getMessage());
    assertEquals(1064, e.getErrorCode());
    assertEquals("42000", e.getSQLState());
    // A proto without a state gives a null SQL state, unlike the empty string that forError
    // returns for an unmapped code.
    assertNull(Exceptions.newSqlException(
        Client.SqlException.newBuilder().setMessage("m").setCode(5).build()).getSQLState());
    // Code 1030 produces the not-yet-implemented subclass.
    assertTrue(Exceptions.newSqlException(Client.SqlException.newBuilder().setCode(1030).build())
        instanceof SQLFeatureNotYetImplementedException);
    // When the proto has no state, the open-connection form fills one in from the code: 1003 gives
    // 28000.
    SQLException refused = Exceptions.newOpenConnectionException(
        Client.SqlException.newBuilder().setMessage("denied").setCode(1003).build());
    assertEquals("28000", refused.getSQLState());
    assertEquals(1003, refused.getErrorCode());
  }
}
