// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.server;

import com.google.net.rpc3.RpcException;
import com.google.net.rpc3.client.RpcStub;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Exports a service over HTTP, as {@link RpcStub} calls it: each POST to /Service.Method is
 * parsed with the method's request prototype and handed to its handler.
 */
public class RpcServer implements HttpHandler {
  private static final Logger LOG = Logger.getLogger(RpcServer.class.getName());

  private final RpcServiceParameters service;
  private final HttpServer http;
  private final ExecutorService threads = Executors.newCachedThreadPool();

  /**
   * Starts serving on the port; 0 takes a free one, which {@link #getPort} tells.
   */
  public RpcServer(int port, RpcServiceParameters service) throws IOException {
    this.service = service;
    http = HttpServer.create(new InetSocketAddress(port), 0);
    http.createContext("/", this);
    http.setExecutor(threads);
    http.start();
  }

  public int getPort() {
    return http.getAddress().getPort();
  }

  public void stop() {
    http.stop(0);
    threads.shutdownNow();
  }

  @Override
  public void handle(HttpExchange exchange) throws IOException {
    int status = 200;
    byte[] body;
    try {
      RpcServiceParameters.Method method =
          service.methods.get(exchange.getRequestURI().getPath().substring(1));
      if (method == null) {
        throw new RpcException("No such method: " + exchange.getRequestURI().getPath());
      }
      RpcServerContext context = new RpcServerContext();
      method.handler.handleRequest(context, method.requestPrototype.getParserForType()
          .parseFrom(exchange.getRequestBody().readAllBytes()));
      body = context.outcome.get().toByteArray();
    } catch (Exception e) {
      Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
      LOG.log(Level.FINE, "RPC failed", cause);
      status = 500;
      exchange.getResponseHeaders().set(RpcStub.ERROR_HEADER, String.valueOf(
          cause instanceof RpcException ? ((RpcException) cause).getApplicationError() : 0));
      body = String.valueOf(cause.getMessage()).getBytes(StandardCharsets.UTF_8);
    }
    // A length of 0 would mean a chunked body of any length; -1 means none.
    exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
