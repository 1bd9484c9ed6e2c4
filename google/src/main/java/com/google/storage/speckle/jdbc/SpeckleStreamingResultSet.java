/*
 * Serves rows in batches: it starts with the rows from the execute result and, once those run out
 * while the server reported more, asks the owning statement for the next batch.
 */
package com.google.storage.speckle.jdbc;

import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.ExecResponse;

import java.sql.SQLException;
import java.sql.SQLWarning;

public class SpeckleStreamingResultSet extends SpeckleResultSet {
  /**
   * Holds the server's latest more-rows flag; when it is false, next() stops fetching.
   */
  boolean moreRows;

  public SpeckleStreamingResultSet(SpeckleStatement stmt, Client.ResultProto result, SQLWarning warnings,
      String catalog, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
    super(stmt, result.getRows().getTuplesList(),  result.getRows().getColumnsList(), 
        warnings, catalog, resultSetType, resultSetConcurrency, resultSetHoldability);
    this.moreRows = result.getMoreRows();
  }

  @Override
  public boolean next() throws SQLException {
    boolean next = super.next();
    if (!next && moreRows) {
      ExecResponse response = getStatement().executeNext();
      // A response without a result ends the stream. Otherwise the flag is refreshed and setData's
      // return value becomes next()'s answer.
      if (!response.hasResult()) {
        moreRows = false;
        return false;
      }
      Client.ResultProto result = response.getResult();
      moreRows = result.getMoreRows();
      return setData(result.getRows().getTuplesList());
    }
    
    return next;
  }
}
