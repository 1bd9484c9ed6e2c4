// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

/**
 * Hands the parameters back unchanged.
 */
public class RpcDefaultStubCreationFilter implements RpcStubCreationFilter {
  @Override
  public RpcStubParameters filterStubParameters(String service, RpcStubParameters params) {
    return params;
  }
}
