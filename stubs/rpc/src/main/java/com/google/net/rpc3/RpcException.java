// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3;

/**
 * A failed RPC: the server's application error, or a call that did not reach it in time.
 */
public class RpcException extends Exception {
  private final int applicationError;

  public RpcException(String message) {
    this(message, 0);
  }

  /**
   * @param applicationError the service's own error code, 0 when none.
   */
  public RpcException(String message, int applicationError) {
    super(message);
    this.applicationError = applicationError;
  }

  public int getApplicationError() {
    return applicationError;
  }
}
