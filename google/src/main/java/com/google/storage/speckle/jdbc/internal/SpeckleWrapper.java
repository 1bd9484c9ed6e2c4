/*
 * Implements Wrapper by a type test on the object itself, with no delegate to unwrap to.
 */
package com.google.storage.speckle.jdbc.internal;

import java.sql.SQLException;
import java.sql.Wrapper;

/**
 * Base of the driver's statements, result sets and connections: each wraps only itself.
 */
public abstract class SpeckleWrapper implements Wrapper {
  @Override
  public boolean isWrapperFor(Class<?> iface) {
    return iface.isInstance(this);
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Asking for a type the object does not implement throws an invalid-parameter error naming
    // "iface". Otherwise the same object comes back, e.g. unwrap(Connection.class) on a connection
    // returns that connection.
    if (!isWrapperFor(iface)) {
      throw Exceptions.newInvalidParameterException("iface", iface);
    }
    return iface.cast(this);
  }
}
