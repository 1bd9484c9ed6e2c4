// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.server;

import com.google.net.rpc3.RpcException;
import com.google.protobuf.MessageLite;

import java.util.concurrent.CompletableFuture;

/**
 * One call on the server: the handler answers it, now or later, with a reply or a failure.
 */
public class RpcServerContext {
  final CompletableFuture<MessageLite> outcome = new CompletableFuture<MessageLite>();

  public void reply(MessageLite response) {
    outcome.complete(response);
  }

  public void fail(RpcException error) {
    outcome.completeExceptionally(error);
  }
}
