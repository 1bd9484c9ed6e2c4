/*
 * Static factory for the OpProto messages that createExecOpRequest wraps; the private constructor
 * prevents instances.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protos.speckle.Client;

/**
 * Builds the operations that a connection sends through executeOp.
 */
public final class ConnectionOperationHelper {
  private ConnectionOperationHelper() {}

  /**
   * Releases a statement that holds rows on the server.
   */
  public static Client.OpProto closeStatement(long statementId) {
    // Only the op type and statement id are set; the connection is named by the enclosing request.
    return Client.OpProto.newBuilder()
        .setType(Client.OpProto.OpType.CLOSE_STATEMENT)
        .setStatementId(statementId)
        .build();
  }
}
