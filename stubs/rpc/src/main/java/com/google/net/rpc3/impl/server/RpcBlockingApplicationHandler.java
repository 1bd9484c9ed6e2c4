// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.impl.server;

import com.google.net.rpc3.RpcException;
import com.google.net.rpc3.server.RpcServerContext;
import com.google.protobuf.MessageLite;

/**
 * Handles a method's requests by returning the reply; an RpcException fails the call.
 */
public abstract class RpcBlockingApplicationHandler implements RpcApplicationHandler {
  public abstract MessageLite handleBlockingRequest(RpcServerContext context, MessageLite request)
      throws RpcException;

  @Override
  public void handleRequest(RpcServerContext context, MessageLite request) {
    try {
      context.reply(handleBlockingRequest(context, request));
    } catch (RpcException e) {
      context.fail(e);
    }
  }
}
