// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

/**
 * May change the parameters of every stub created for a service.
 */
public interface RpcStubCreationFilter {
  RpcStubParameters filterStubParameters(String service, RpcStubParameters params);
}
