package com.google.storage.speckle.jdbc.internal;

/**
 * A Factory for creating Speckle Clients. The URL includes various configuration parameters.
 *
 */
public interface SpeckleClientFactory {
  /**
   * The URL's parameters configure the returned client.
   */
  SpeckleClient create(SpeckleUrl sqlUrl);
}
