// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

import com.google.net.rpc3.RpcException;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Base of a service's client stub. A call POSTs the request's bytes to
 * http://address/Service.Method and parses the reply with the response prototype; a failed call
 * comes back as status 500, the error code in the {@value #ERROR_HEADER} header and the message
 * in the body.
 */
public abstract class RpcStub {
  public static final String ERROR_HEADER = "Rpc-Application-Error";

  private final RpcStubDescriptor descriptor;
  private final RpcStubParameters params;

  /**
   * @param methods the service's Method enum; calls here name their methods themselves.
   */
  protected RpcStub(RpcStubDescriptor descriptor, RpcStubParameters params,
      Class<? extends Enum<?>> methods) {
    this.descriptor = descriptor;
    this.params = params;
  }

  protected String makeFullMethodName(String method) {
    return descriptor.getDefaultServiceName() + "." + method;
  }

  /**
   * The defaults of one method's calls.
   */
  protected RpcClientContext newRpcPrototype(Enum<?> method) {
    return new RpcClientContext();
  }

  /**
   * The call's context sets its deadline; methodDefaults, as SqlService fills them, set none.
   */
  protected MessageLite startBlockingRpc(RpcClientContext context, String fullMethodName,
      String method, MessageLite request, MessageLite responsePrototype,
      RpcClientContext methodDefaults) throws RpcException {
    int deadline = (int) context.getDeadlineMillis();
    try {
      HttpURLConnection http = (HttpURLConnection)
          new URL("http://" + params.getAddress() + "/" + fullMethodName).openConnection();
      http.setConnectTimeout(deadline);
      http.setReadTimeout(deadline);
      http.setDoOutput(true);
      try (OutputStream out = http.getOutputStream()) {
        request.writeTo(out);
      }
      if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
        throw new RpcException(
            new String(http.getErrorStream().readAllBytes(), StandardCharsets.UTF_8),
            http.getHeaderFieldInt(ERROR_HEADER, 0));
      }
      return responsePrototype.getParserForType().parseFrom(http.getInputStream().readAllBytes());
    } catch (IOException e) {
      throw new RpcException(method + " failed: " + e);
    }
  }

  protected <T extends MessageLite> void startNonBlockingRpc(final RpcClientContext context,
      final String fullMethodName, final String method, final MessageLite request,
      final T responsePrototype, final RpcCallback<T> callback,
      final RpcClientContext methodDefaults) {
    new Thread(new Runnable() {
      @Override
      @SuppressWarnings("unchecked")
      public void run() {
        T reply;
        try {
          reply = (T) startBlockingRpc(
              context, fullMethodName, method, request, responsePrototype, methodDefaults);
        } catch (RpcException e) {
          callback.failure(e);
          return;
        }
        callback.success(reply);
      }
    }).start();
  }
}
