/*
 * Adapts a generated blocking stub to SpeckleRpc. Every method builds a fresh call context whose
 * deadline comes from the options, makes exactly one stub call without retrying, and converts any
 * RpcException into a SQLException. Only openConnection treats failures differently: it separates
 * a call that never reached the service from one the service refused. The options object is read
 * per call, so one instance can serve calls with different timeouts.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.net.rpc3.RpcException;
import com.google.net.rpc3.client.RpcClientContext;
import com.google.net.rpc3.client.RpcStubParameters;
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
import com.google.protos.speckle.sql.SqlService;

import java.sql.SQLException;

/**
 * A SpeckleRpc over the blocking calls of a SqlService stub. Opening a connection is bounded by
 * the connect timeout, every other call by the query timeout.
 */
public class SqlServiceRpc implements SpeckleRpc {
  /**
   * Built once in the constructor and shared by every call this object makes.
   */
  private final SqlService.Stub stub;

  /**
   * @param server the service's address, host:port.
   */
  public SqlServiceRpc(String server) {
    stub = SqlService.newStub(new RpcStubParameters(server));
  }

  @Override
  public ExecResponse exec(SpeckleRpcOptions options, ExecRequest request) throws SQLException {
    try {
      // A new context per call is needed because the deadline is set on the context itself.
      return stub.exec(newContext(options.getQueryTimeOutMillis()), request);
    } catch (RpcException e) {
      throw Exceptions.newSqlException(e);
    }
  }

  @Override
  public ExecOpResponse execOp(SpeckleRpcOptions options, ExecOpRequest request)
      throws SQLException {
    try {
      return stub.execOp(newContext(options.getQueryTimeOutMillis()), request);
    } catch (RpcException e) {
      throw Exceptions.newSqlException(e);
    }
  }

  @Override
  public MetadataResponse getMetadata(SpeckleRpcOptions options, MetadataRequest request)
      throws SQLException {
    try {
      return stub.getMetadata(newContext(options.getQueryTimeOutMillis()), request);
    } catch (RpcException e) {
      throw Exceptions.newSqlException(e);
    }
  }

  /**
   * A call that fails without an application error never reached the service.
   */
  @Override
  public OpenConnectionResponse openConnection(SpeckleRpcOptions options,
      OpenConnectionRequest request) throws SQLException {
    try {
      return stub.openConnection(newContext(options.getConnectTimeOutMillis()), request);
    } catch (RpcException e) {
      // An application error code of 0 marks a transport-level failure and becomes the driver's
      // can't-connect error. A nonzero code means the service answered and refused, so the RPC
      // error is passed on through newSqlException.
      if (e.getApplicationError() == 0) {
        throw Exceptions.newDriverCanNotConnectException();
      }
      throw Exceptions.newSqlException(e);
    }
  }

  @Override
  public CloseConnectionResponse closeConnection(SpeckleRpcOptions options,
      CloseConnectionRequest releaseRequest) throws SQLException {
    try {
      return stub.closeConnection(newContext(options.getQueryTimeOutMillis()), releaseRequest);
    } catch (RpcException e) {
      throw Exceptions.newSqlException(e);
    }
  }

  /**
   * The deadline is passed through unchanged; the context is never reused, so one call's deadline
   * cannot leak into another.
   */
  private static RpcClientContext newContext(long deadlineMillis) {
    RpcClientContext context = new RpcClientContext();
    context.setDeadlineMillis(deadlineMillis);
    return context;
  }
}
