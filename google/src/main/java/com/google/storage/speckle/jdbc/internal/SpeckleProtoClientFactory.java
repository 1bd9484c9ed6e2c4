/*
 * Each create call builds a new stub-backed SqlServiceRpc and client; nothing is cached or shared
 * between calls.
 */
package com.google.storage.speckle.jdbc.internal;

/**
 * Creates a SpeckleProtoClient for the URL's instance, calling the SqlService at the URL's server.
 */
public class SpeckleProtoClientFactory implements SpeckleClientFactory {
  @Override
  public SpeckleClient create(SpeckleUrl sqlUrl) {
    return new SpeckleProtoClient(sqlUrl.getInstance(), new SqlServiceRpc(sqlUrl.getServer()));
  }
}
