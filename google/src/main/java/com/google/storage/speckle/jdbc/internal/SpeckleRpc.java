/*
 * Declares the five remote calls the client depends on: exec, execOp, getMetadata, openConnection
 * and closeConnection. Each takes per-call options and a typed request, and returns the matching
 * response or throws SQLException. SpeckleProtoClient receives an implementation in its
 * constructor and sends every request through it, so this is the place to supply a different
 * transport.
 */
package com.google.storage.speckle.jdbc.internal;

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

/**
 * Interface for RPC calls to a SpeckleService.
 */
public interface SpeckleRpc {
  /**
   * Serves both new SQL statements and requests for more results, according to how the request was
   * built.
   */
  ExecResponse exec(SpeckleRpcOptions options,  ExecRequest request) throws SQLException;

  ExecOpResponse execOp(SpeckleRpcOptions options, ExecOpRequest request) throws SQLException;

  MetadataResponse getMetadata(SpeckleRpcOptions options, MetadataRequest request)
      throws SQLException;

  OpenConnectionResponse openConnection(SpeckleRpcOptions options, OpenConnectionRequest request)
      throws SQLException;

  CloseConnectionResponse closeConnection(SpeckleRpcOptions options,
      CloseConnectionRequest releaseRequest) throws SQLException;
}
