// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

/**
 * Settings of one call, or a method's defaults: its deadline.
 */
public class RpcClientContext {
  private long deadlineMillis;

  /**
   * Ignored: this stand-in never waits for a server to come up, so every call fails fast.
   */
  public void setFailFast(boolean failFast) {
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
