// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

/**
 * Settings of one call, or a method's defaults: whether it fails fast, and its deadline.
 */
public class RpcClientContext {
  private boolean failFast;
  private long deadlineMillis;

  public void setFailFast(boolean failFast) {
    this.failFast = failFast;
  }

  /**
   * 0, the default, sets no deadline.
   */
  public void setDeadlineMillis(long deadlineMillis) {
    this.deadlineMillis = deadlineMillis;
  }

  public long getDeadlineMillis() {
    return deadlineMillis;
  }
}
