// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.server;

import com.google.net.rpc3.impl.server.RpcApplicationHandler;
import com.google.protobuf.MessageLite;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A service's methods, ready for {@link RpcServer} to export.
 */
public class RpcServiceParameters {
  /**
   * One registered method: how to parse its request and who handles it.
   */
  static final class Method {
    final MessageLite requestPrototype;
    final RpcApplicationHandler handler;

    Method(MessageLite requestPrototype, RpcApplicationHandler handler) {
      this.requestPrototype = requestPrototype;
      this.handler = handler;
    }
  }

  final String service;
  final Map<String, Method> methods = new ConcurrentHashMap<String, Method>();

  public RpcServiceParameters(String service) {
    this.service = service;
  }

  /**
   * @param executor unused: handlers run on the server's threads, and SqlService passes null.
   */
  protected void registerMethod(String name, MessageLite requestPrototype,
      MessageLite responsePrototype, Executor executor, RpcServiceMethodParameters params,
      RpcApplicationHandler handler) {
    methods.put(service + "." + name, new Method(requestPrototype, handler));
  }
}
