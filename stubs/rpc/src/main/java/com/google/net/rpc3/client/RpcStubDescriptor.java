// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

/**
 * Describes the stubs of one service.
 */
public interface RpcStubDescriptor {
  RpcStubCreationFilter getStubCreationFilter();

  double getFailureDetectionDelay();

  String getDefaultServiceName();
}
