// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

import com.google.net.rpc3.RpcException;

/**
 * Receives the outcome of a non-blocking call: its reply or its failure.
 */
public interface RpcCallback<T> {
  void success(T reply);

  void failure(RpcException error);
}
