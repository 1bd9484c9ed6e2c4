/*
 * Carries out each client operation by turning its arguments into a protocol buffer request
 * through inherited builder helpers, sending that request over the SpeckleRpc given at
 * construction, and returning the response unchanged. Every operation follows the same steps: log
 * the call at FINE, build the request, pass it with the caller's options to the matching rpc
 * method, and log the whole response at FINEST. The one rpc field is shared by all calls and is
 * checked non-null in the constructor. Any SQLException from the rpc reaches the caller as is.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;
import com.google.protos.speckle.Client;
import com.google.protos.speckle.sql.CloseConnectionRequest;
import com.google.protos.speckle.sql.CloseConnectionResponse;
import com.google.protos.speckle.sql.ExecOpRequest;
import com.google.protos.speckle.sql.ExecOpResponse;
import com.google.protos.speckle.sql.ExecRequest;
import com.google.protos.speckle.sql.ExecResponse;
import com.google.protos.speckle.sql.MetadataRequest;
import com.google.protos.speckle.sql.MetadataResponse;
import com.google.protos.speckle.sql.OpenConnectionRequest;
import com.google.protos.speckle.sql.OpenConnectionResponse;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Speckle client that sends protocol buffer requests through a {@link SpeckleRpc}.
 */
public class SpeckleProtoClient extends AbstractSpeckleClient {
  private static final Logger LOG = Logger.getLogger(SpeckleProtoClient.class.getName());

  /**
   * SpeckleProtoClient constructor.
   *
   * @param speckleInstance whose data we'll be accessing
   */
  public SpeckleProtoClient(String speckleInstance, SpeckleRpc stub) {
    super(speckleInstance);
    // Fails fast here so that no later call can hit a null rpc.
    this.rpc = Util.checkNotNull(stub, "stub can not be null");

    LOG.log(Level.FINE, "Created client for instance: {0}", speckleInstance);
  }

  @Override
  public OpenConnectionResponse openConnection(SpeckleRpcOptions options, SpeckleUrl url)
      throws SQLException {
    LOG.log(Level.FINE, "Executing Connect: {0} at {1}/{2}",
        new Object[] {url.getUser(), url.getInstance(), url.getDatabase()});

    OpenConnectionRequest request = createConnectRequest(url);
    OpenConnectionResponse response = rpc.openConnection(options, request);

    // Logs the whole response message only at FINEST, because it may be large.
    LOG.log(Level.FINEST, "Stubby response: {0}", response);
    return response;
  }

  @Override
  public CloseConnectionResponse closeConnection(SpeckleRpcOptions options,
      ByteString connectionId) throws SQLException {
    LOG.log(Level.FINE, "Executing Release: {0}", connectionId);

    CloseConnectionRequest request = createReleaseRequest(connectionId);
    CloseConnectionResponse response = rpc.closeConnection(options, request);

    LOG.log(Level.FINEST, "Stubby response: {0}", response);
    return response;
  }

  @Override
  public ExecResponse executeSql(SpeckleRpcOptions options, ByteString connectionId, String sql)
      throws SQLException {
    // Delegates with an empty, immutable bind list, so both overloads build their request the same
    // way.
    return executeSql(options, connectionId, sql, Collections.<BoundValue>emptyList());
  }

  @Override
  public ExecResponse executeSql(SpeckleRpcOptions options, ByteString connectionId,
      String sql, List<BoundValue> bindParameters) throws SQLException {
    LOG.log(Level.FINE, "Executing SQL: {0}", sql);

    // The options go both into the request builder and into the rpc call.
    ExecRequest request = createExecRequest(options, connectionId, sql, bindParameters);
    ExecResponse response = rpc.exec(options, request);

    LOG.log(Level.FINEST, "Stubby response = {0}", response);
    return response;
  }

  @Override
  public ExecResponse executeNext(SpeckleRpcOptions options, ByteString connectionId,
      long statementId) throws SQLException {
    LOG.log(Level.FINE, "Executing SQL: {0}", statementId);

    // Reuses the exec rpc with a request built from the statement id instead of SQL text, to fetch
    // the next part of an earlier statement's result.
    ExecRequest request = createExecNextRequest(options, connectionId, statementId);
    ExecResponse response = rpc.exec(options, request);

    LOG.log(Level.FINEST, "Stubby response = {0}", response);
    return response;
  }


  @Override
  public ExecOpResponse executeOperation(SpeckleRpcOptions options, ByteString connectionId,
      Client.OpProto op) throws SQLException {
    // Logs only the operation type name, not the whole op message.
    LOG.log(Level.FINE, "Executing Operation: {0}", op.getType().name());

    ExecOpRequest request = createExecOpRequest(connectionId, op);
    ExecOpResponse response = rpc.execOp(options, request);

    LOG.log(Level.FINEST, "Stubby response = {0}", response);
    return response;
  }

  /**
   * Declared final, so subclasses can't replace how metadata requests are built and sent.
   */
  @Override
  public final MetadataResponse getMetadata(SpeckleRpcOptions options, ByteString connectionId,
      Client.MetadataType metadataType, List<BoundValue> bindParameters) throws SQLException {
    LOG.log(Level.FINE, "Executing metadata request for type: {0}", metadataType);

    MetadataRequest request = createMetadataRequest(connectionId, metadataType, bindParameters);
    MetadataResponse response = rpc.getMetadata(options, request);

    LOG.log(Level.FINEST, "Stubby response: {0}", response);
    return response;
  }

  @Override
  public SpeckleRpc getRpc() {
    return rpc;
  }

  /**
   * Set once in the constructor and used by every request method and by getRpc.
   */
  private final SpeckleRpc rpc;
}
