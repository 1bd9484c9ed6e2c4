// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.impl.server;

import com.google.net.rpc3.server.RpcServerContext;
import com.google.protobuf.MessageLite;

/**
 * Handles a method's requests; it answers each through its context, now or later.
 */
public interface RpcApplicationHandler {
  void handleRequest(RpcServerContext context, MessageLite request);
}
