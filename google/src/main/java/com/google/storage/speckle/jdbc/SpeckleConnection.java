/*
 * Wraps one connection opened on the service: the constructor asks the client to open it and keeps
 * the returned id, which every later request carries. Statements are built with this connection
 * passed in, and the package-private executeSql, executeNext and executeOp are the calls that
 * reach the service; each refuses to run once the connection is closed and turns an SQL exception
 * carried in a response into a thrown SQLException. The open flag is the only mutable state, and
 * close clears it even when the service reports a failure, so later calls fail locally without
 * reaching the client.
 */
package com.google.storage.speckle.jdbc;

import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.CloseConnectionResponse;
import com.google.protos.speckle.sql.ExecOpResponse;
import com.google.protos.speckle.sql.ExecResponse;
import com.google.protos.speckle.sql.OpenConnectionResponse;
import com.google.storage.speckle.jdbc.internal.Exceptions;
import com.google.storage.speckle.jdbc.internal.SpeckleClient;
import com.google.storage.speckle.jdbc.internal.SpeckleRpcOptions;
import com.google.storage.speckle.jdbc.internal.SpeckleUrl;
import com.google.storage.speckle.jdbc.internal.SpeckleWrapper;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Implements the Connection interface for SpeckleDriver: a connection opened on the service
 * through a SpeckleClient.
 */
public class SpeckleConnection extends SpeckleWrapper implements Connection {
  /**
   * Supplies the default RPC options for open and close, the URL handed to each new statement, and
   * the database name that getCatalog returns.
   */
  private final SpeckleUrl url;
  private final SpeckleClient client;
  /**
   * Assigned only after an open without error, so an instance that exists always holds the id the
   * service returned.
   */
  private final ByteString connectionId;
  /**
   * Starts true because the constructor either opens the connection or throws; only close sets it
   * false, and nothing sets it back.
   */
  private boolean open = true;

  /**
   * Opens the connection on the service.
   */
  public SpeckleConnection(SpeckleUrl url, SpeckleClient client) throws SQLException {
    // The fields are set before the RPC, but if the response carries an SQL exception the
    // constructor throws and no instance reaches the caller.
    this.url = url;
    this.client = client;
    OpenConnectionResponse response =
        client.openConnection(SpeckleRpcOptions.defaultOptions(url), url);
    if (response.hasSqlException()) {
      throw Exceptions.newOpenConnectionException(response.getSqlException());
    }
    connectionId = response.getConnectionId();
  }

  /**
   * Runs sql on the service under this connection's id; throws before any RPC if closed, and
   * throws the response's SQL exception instead of returning a failed result.
   */
  ExecResponse executeSql(SpeckleRpcOptions options, String sql) throws SQLException {
    throwIfClosed();
    return throwIfFailed(client.executeSql(options, connectionId, sql));
  }

  /**
   * Sends statementId together with the connection id to client.executeNext, with the same closed
   * check and failure handling as executeSql.
   */
  ExecResponse executeNext(SpeckleRpcOptions options, long statementId) throws SQLException {
    throwIfClosed();
    return throwIfFailed(client.executeNext(options, connectionId, statementId));
  }

  /**
   * Here the SQL exception sits on the ExecOpResponse itself, not on a nested result, so it is
   * checked inline rather than through throwIfFailed.
   */
  ExecOpResponse executeOp(SpeckleRpcOptions options, Client.OpProto op) throws SQLException {
    throwIfClosed();
    ExecOpResponse response = client.executeOperation(options, connectionId, op);
    if (response.hasSqlException()) {
      throw Exceptions.newSqlException(response.getSqlException());
    }
    return response;
  }

  /**
   * Shared by executeSql and executeNext: returns the response unchanged unless its result holds
   * an SQL exception, which becomes the thrown SQLException.
   */
  private static ExecResponse throwIfFailed(ExecResponse response) throws SQLException {
    if (response.getResult().hasSqlException()) {
      throw Exceptions.newSqlException(response.getResult().getSqlException());
    }
    return response;
  }

  /**
   * {@inheritDoc}
   */
  public SpeckleStatement createStatement() throws SQLException {
    // Defaults to forward-only, read-only results; the two-argument overload then adds
    // close-at-commit holdability, so every overload ends in the three-argument one.
    return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
  }

  /**
   * {@inheritDoc}
   */
  public SpeckleStatement createStatement(int resultSetType, int resultSetConcurrency)
      throws SQLException {
    return createStatement(resultSetType, resultSetConcurrency,
        ResultSet.CLOSE_CURSORS_AT_COMMIT);
  }

  /**
   * {@inheritDoc}
   */
  public SpeckleStatement createStatement(int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {
    // The closed check lives only here, so the shorter overloads get it too, and a closed
    // connection hands out no new statements.
    throwIfClosed();
    return new SpeckleStatement(resultSetType, resultSetConcurrency, resultSetHoldability, this,
        url);
  }

  /**
   * {@inheritDoc}
   */
  public String getCatalog() throws SQLException {
    throwIfClosed();
    // The catalog is the database named in the URL, which is final, so the answer stays the same
    // for the connection's life.
    return url.getDatabase();
  }

  /**
   * {@inheritDoc}
   */
  public void close() throws SQLException {
    // A second close does nothing and makes no RPC, so only the first close ever reaches the
    // client.
    if (!open) {
      return;
    }
    try {
      // Uses the URL's default options, as the open in the constructor did, and names the
      // connection by its id.
      CloseConnectionResponse response =
          client.closeConnection(SpeckleRpcOptions.defaultOptions(url), connectionId);
      if (response.hasSqlException()) {
        throw Exceptions.newSqlException(response.getSqlException());
      }
    } finally {
      // In finally so that a close whose RPC throws or reports an exception still marks the
      // connection closed; the next close then returns at once and other calls fail with the
      // connection-closed exception.
      open = false;
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean isClosed() {
    return !open;
  }

  /**
   * The service sends no warnings for a connection, only for its statements.
   */
  public SQLWarning getWarnings() throws SQLException {
    // Still checks the open flag, so a closed connection throws rather than answering null.
    throwIfClosed();
    return null;
  }

  /**
   * {@inheritDoc}
   */
  public void clearWarnings() throws SQLException {
    // There is nothing to clear; the call only throws if the connection is closed.
    throwIfClosed();
  }

  /**
   * {@inheritDoc}
   */
  public void setClientInfo(String name, String value) throws SQLClientInfoException {
    // Client info is unsupported in every state; which exception is thrown depends on the open
    // flag, as chosen in newClientInfoException.
    throw newClientInfoException();
  }

  /**
   * {@inheritDoc}
   */
  public void setClientInfo(Properties properties) throws SQLClientInfoException {
    throw newClientInfoException();
  }

  /**
   * {@inheritDoc}
   */
  public String getClientInfo(String name) throws SQLException {
    throw newClientInfoException();
  }

  /**
   * {@inheritDoc}
   */
  public Properties getClientInfo() throws SQLException {
    throw newClientInfoException();
  }

  /**
   * Returns the exception rather than throwing it, so each caller writes throw and the compiler
   * sees the method end; after close it picks the closed-connection variant, before close the
   * not-supported one.
   */
  private SQLClientInfoException newClientInfoException() {
    return open ? Exceptions.newClientInfoNotSupportedException()
        : Exceptions.newClientInfoConnectionClosedException();
  }

  /**
   * Guard run first by each method that reads connection state or calls the service, so none of
   * them reaches the client after close.
   */
  private void throwIfClosed() throws SQLException {
    if (!open) {
      throw Exceptions.newConnectionClosedException();
    }
  }

  @Override
  public boolean getAutoCommit() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public boolean isValid(int timeout) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int getHoldability() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int getNetworkTimeout() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int getTransactionIsolation() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public String getSchema() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public String nativeSQL(String sql) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Blob createBlob() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public CallableStatement prepareCall(String sql) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType,
      int resultSetConcurrency) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType,
      int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Clob createClob() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public DatabaseMetaData getMetaData() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public NClob createNClob() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType,
      int resultSetConcurrency) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType,
      int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public SQLXML createSQLXML() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Savepoint setSavepoint() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Savepoint setSavepoint(String name) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Map<String, Class<?>> getTypeMap() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void abort(Executor executor) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void commit() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void rollback() throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void rollback(Savepoint savepoint) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setCatalog(String catalog) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setHoldability(int holdability) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setSchema(String schema) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }
}
