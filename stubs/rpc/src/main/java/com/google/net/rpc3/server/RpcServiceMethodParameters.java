// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.server;

import com.google.net.rpc3.client.RpcClientContext;

/**
 * Settings of one exported method.
 */
public class RpcServiceMethodParameters {
  private final RpcClientContext displayParams = new RpcClientContext();

  /**
   * The defaults that the method shows its clients.
   */
  public RpcClientContext getDisplayParams() {
    return displayParams;
  }
}
