package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.CloseConnectionResponse;
import com.google.protos.speckle.sql.ExecOpResponse;
import com.google.protos.speckle.sql.ExecResponse;
import com.google.protos.speckle.sql.MetadataResponse;
import com.google.protos.speckle.sql.OpenConnectionResponse;

import java.sql.SQLException;
import java.util.List;

/**
 * An interface that describes a Speckle client interface.
 */
public interface SpeckleClient {
  /**
   * Opens a connection to an underlying database resource.
   *
   * @param options client options, that contains user, password, etc
   * @param url the URL in the SpeckleUrl format.
   * @return a response object containing the connection ID and any warnings,
   *         for more info see the `OpenConnectionResponse` object.
   */
  OpenConnectionResponse openConnection(SpeckleRpcOptions options,
      SpeckleUrl url) throws SQLException;

  /**
   * Closes a connection matching the given connection id.
   * @param options client options, that contains user, password, etc.
   * @param connectionId the connection id to close.
   * @return a response object that contains any errors or warnings, see the
   *         CloseConnectionResponse object for more info.
   */
  CloseConnectionResponse closeConnection(SpeckleRpcOptions options,
      ByteString connectionId) throws SQLException;

  /**
   * Sends an operation to be executed by the server.
   *
   * @param options Client options, that contains user, password, etc.
   * @param connectionId the ID of the connection returned by `openConnection`.
   * @param op the operation to execute on the server.
   * @return the response of the operation, see ExecOpResponse.
   */
  ExecOpResponse executeOperation(SpeckleRpcOptions options, ByteString connectionId,
      Client.OpProto op)
      throws SQLException;

  /**
   * Executes a SQL string passed by the JDBC engine for server side processing.
   *
   * @param options client options, that contains user, password, etc
   * @param connectionId the ID of the connection returned by `openConnection`.
   * @param sql the SQL to be executed.
   * @return an ExecResponse object which may be a cursor or a result.
   *         For description of all return values see @see ExecResponse.
   */
  ExecResponse executeSql(SpeckleRpcOptions options,
      ByteString connectionId, String sql) throws SQLException;
  
  /**
   * Executes a SQL string passed by the JDBC engine for server side processing.
   *
   * @param options client options, that contains user, password, etc
   * @param connectionId the ID of the connection returned by `openConnection`.
   * @param sql the SQL to be executed.
   * @param params the parameters for the sql.
   * @return an ExecResponse object which may be a cursor or a result.
   *         For description of all return values see @see ExecResponse.
   */
  ExecResponse executeSql(SpeckleRpcOptions options,
      ByteString connectionId, String sql, List<BoundValue> params) throws SQLException;


  /**
   * Advances a server side cursor.
   *
   * @param options client options, that contains user, password, etc.
   * @param connectionId the ID of the connection returned by `openConnection`.
   * @param maxRows maximum number of rows to fetch.
   * @return an ExecResponse containing the next result.
   *         For all possible values @see ExecResponse
   */
  ExecResponse executeNext(SpeckleRpcOptions options,
      ByteString connectionId, long maxRows) throws SQLException;

  /**
   * Fetches metadata of metadataType for the connection returned by openConnection. The keys are
   * sent as bound values with the request. Failures are reported as SQLException, as in the other
   * calls.
   */
  MetadataResponse getMetadata(SpeckleRpcOptions options,
      ByteString connectionId,
      Client.MetadataType metadataType,
      List<BoundValue> keys)
      throws SQLException;

  /**
   * Returns the underlying <code>SpeckleRpc</code> implementation instance for
   * this client.
   */
  SpeckleRpc getRpc();
}
