/*
 * Turns JDBC URLs that SpeckleUrl accepts into SpeckleConnection objects: connect parses the URL
 * together with the caller's properties and opens a connection over a client that the driver's
 * single factory builds for that URL. Loading the class registers a fresh instance with
 * DriverManager.
 */
package com.google.storage.speckle.jdbc;

import com.google.storage.speckle.jdbc.internal.Exceptions;
import com.google.storage.speckle.jdbc.internal.SpeckleClientFactory;
import com.google.storage.speckle.jdbc.internal.SpeckleProtoClientFactory;
import com.google.storage.speckle.jdbc.internal.SpeckleUrl;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver for URLs jdbc:google:rdbms: and jdbc:google:speckle:. It registers itself with
 * DriverManager when loaded.
 */
public class SpeckleDriver implements Driver {
  static {
    try {
      DriverManager.registerDriver(new SpeckleDriver());
    } catch (SQLException e) {
      // A registration failure stops class loading as ExceptionInInitializerError rather than
      // leaving the driver loaded but unregistered.
      throw new ExceptionInInitializerError(e);
    }
  }

  private final SpeckleClientFactory clientFactory = new SpeckleProtoClientFactory();

  /**
   * {@inheritDoc}
   */
  public SpeckleConnection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      // null, not an exception, tells DriverManager this driver does not handle the URL, so it can
      // try the other registered drivers.
      return null;
    }
    SpeckleUrl speckleUrl = parse(url, info);
    return new SpeckleConnection(speckleUrl, clientFactory.create(speckleUrl));
  }

  private static SpeckleUrl parse(String url, Properties info) throws SQLException {
    try {
      return SpeckleUrl.create(url, info);
    } catch (IllegalArgumentException e) {
      // SpeckleUrl.create reports a malformed URL with IllegalArgumentException; rethrowing it
      // here means connect and getPropertyInfo report a bad URL with an SQLException that names
      // it.
      throw Exceptions.driverUrlNotInCorrectFormat(url);
    }
  }

  /**
   * {@inheritDoc}
   */
  public boolean acceptsURL(String url) {
    return SpeckleUrl.acceptsUrl(url);
  }

  /**
   * {@inheritDoc}
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    return parse(url, info).getDriverPropertyInfos();
  }

  /**
   * {@inheritDoc}
   */
  public int getMajorVersion() {
    return 1;
  }

  /**
   * {@inheritDoc}
   */
  public int getMinorVersion() {
    return 0;
  }

  /**
   * {@inheritDoc}
   */
  public boolean jdbcCompliant() {
    return false;
  }

  /**
   * {@inheritDoc}
   */
  public Logger getParentLogger() {
    // The logger is named after this class's package.
    return Logger.getLogger(SpeckleDriver.class.getPackage().getName());
  }
}
