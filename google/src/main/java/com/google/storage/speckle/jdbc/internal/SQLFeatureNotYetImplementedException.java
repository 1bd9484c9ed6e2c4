/*
 * As a subclass of SQLFeatureNotSupportedException, it is caught by handlers of that standard
 * type; it carries only a message.
 */
package com.google.storage.speckle.jdbc.internal;

import java.sql.SQLFeatureNotSupportedException;

/**
 * A JDBC feature that the driver does not implement yet.
 */
public class SQLFeatureNotYetImplementedException extends SQLFeatureNotSupportedException {
  public SQLFeatureNotYetImplementedException(String message) {
    super(message);
  }
}
