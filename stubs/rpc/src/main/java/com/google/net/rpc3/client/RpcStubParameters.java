// Stand-in for the RPC runtime com.google.net.rpc3, which no registry serves (see README).
package com.google.net.rpc3.client;

/**
 * Where a stub sends its calls: the server's address, host:port.
 */
public class RpcStubParameters {
  private final String address;

  public RpcStubParameters(String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }
}
