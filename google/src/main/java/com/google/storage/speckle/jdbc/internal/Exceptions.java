/*
 * Builds the SQLException values the driver throws. Each one gets a fixed message, or a
 * MessageFormat template filled with the arguments, and in many cases a SQLState. The overloads of
 * newSqlException turn failures from the service into SQLException: an RpcException through
 * SqlState's mapping, or a server-reported Client.SqlException with its own code and SQLState. No
 * method keeps state, and each call returns a new exception for the caller to throw.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.net.rpc3.RpcException;
import com.google.protos.speckle.Client;

import java.sql.ClientInfoStatus;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;

/**
 * Static utility methods for creating SQL Exceptions with Speckle-specific
 * error messages.
 */
public final class Exceptions {
  /**
   * The private constructor means the class is used only through its static methods.
   */
  private Exceptions() {
  }

  public static SQLException newConnectionClosedException() {
    return new SQLException("This Connection is closed.");
  }

  public static SQLException newResultSetClosedException() {
    return new SQLException("This ResultSet is closed.");
  }

  public static SQLException newStatementClosedException() {
    return new SQLException("This Statement is closed.");
  }

  public static SQLClientInfoException newClientInfoConnectionClosedException() {
    // The empty map means no individual client-info property is reported as failed.
    return new SQLClientInfoException("This connection is Closed", Collections.<String, ClientInfoStatus>emptyMap());
  }
  
  public static SQLClientInfoException newClientInfoNotSupportedException() {
    return new SQLClientInfoException("ClientInfo is not supported.", Collections.<String, ClientInfoStatus>emptyMap());
  }

  public static SQLException newStatementExecuteQueryNullResultSetException() {
    return new SQLException("The ResultSet can not be null for Statement.executeQuery.");
  }

  public static SQLException newStatementExecuteUpdateWithResultSetException() {
    return new SQLException("The ResultSet must be be null for Statement.executeUpdate.");
  }

  public static SQLException newDriverCanNotConnectException() {
    // This failure carries SQLState 08001 so callers can tell a failed connect from other errors.
    return new SQLException("Unable to connect to server.", "08001");
  }

  public static SQLException newErrorFetchingMetadataException() {
    return new SQLException("Error fetching metadata.");
  }

  public static final SQLFeatureNotYetImplementedException newNotYetImplementedException() {
    return newNotYetImplementedException("This feature is not implemented yet.");
  }

  public static final SQLFeatureNotYetImplementedException newNotYetImplementedException(String message) {
    return new SQLFeatureNotYetImplementedException(message);
  }

  public static SQLException resultSetDoesNotHaveColumn(Object columnNameOrNumber) {
    return new SQLException("ResultSet does not have a column " + columnNameOrNumber);
  }

  public static final String BAD_URL_FORMAT = "URL is not in the correct format: {0}";

  public static SQLException driverUrlNotInCorrectFormat(String url) {
    // The URL is placed in the {0} slot of BAD_URL_FORMAT, and the exception carries SQLState
    // 08006.
    return new SQLException(MessageFormat.format(BAD_URL_FORMAT, url), "08006");
  }

  public static final String INVALID_PARAMETER = "Invalid parameter for {0} value {1}.";
  public static final String INVALID_PARAMETER_FOR_TYPE = "Invalid parameter for {0} type {1}.";
  public static final String INVALID_PARAMETER_MESSAGE =  "Invalid parameter for {0} value {1}. {2}";


  /**
   * @param propertyName the object property that is against the spec.
   * @param object the invalid value.
   */
  public static SQLException newInvalidParameterException(String propertyName, Object object) {
    // MessageFormat fills the template, so ("fetchSize", -1) gives "Invalid parameter for
    // fetchSize value -1.". Numbers are formatted for the locale, so 1234 may appear as "1,234".
    // All four overloads here use SQLState 22023.
    return new SQLException(MessageFormat.format(INVALID_PARAMETER, propertyName, object), "22023");
  }

  /**
   * @param fieldName the field name.
   * @param clazz the Type that was unsupported.
   */
  public static SQLException newInvalidParameterException(String fieldName, Class<?> clazz) {
    // The canonical name is used, so an array type shows as "byte[]" rather than its binary form.
    return new SQLException(MessageFormat.format(INVALID_PARAMETER_FOR_TYPE, fieldName, clazz
        .getCanonicalName()), "22023");
  }

  /**
   * @param propertyName the object property that is against the spec.
   * @param object the invalid value.
   * @param message explain what the constraint is that we violated.
   */
  public static SQLException newInvalidParameterException(String propertyName, Object object,
      String message) {
    // The third argument adds the broken constraint after the value, as the {2} in the template.
    return new SQLException(MessageFormat.format(INVALID_PARAMETER_MESSAGE, propertyName, object,
        message), "22023");
  }

  public static SQLException newInvalidParameterException(String message) {
    return new SQLException(message, "22023");
  }

  public static SQLException newSqlException(String message) {
    return new SQLException(message);
  }

  public static SQLException newSqlException(String message, Throwable cause) {
    // Only the cause's message is kept, after a colon. ("Invalid timestamp format", e) gives
    // "Invalid timestamp format: " followed by e's message, or "null" if e has none.
    return new SQLException(message + ": " + cause.getMessage());
  }

  /**
   * A failed call to the service: its message and code, with the code's SQLState.
   */
  public static SQLException newSqlException(RpcException cause) {
    // The application error code is both mapped to a SQLState by SqlState.forError and kept as the
    // vendor error code.
    return new SQLException(cause.getMessage(), SqlState.forError(cause.getApplicationError()),
        cause.getApplicationError());
  }

  public static SQLException newSqlException(Client.SqlException cause) {
    // This server code is reported as an unimplemented feature, with the server's message.
    if (cause.getCode() == 1030) {
      return newNotYetImplementedException(cause.getMessage());
    }
    // The SQLState is null when the server did not send one, and the server code is kept as the
    // vendor code.
    return new SQLException(cause.getMessage(),
                            cause.hasSqlState() ?  cause.getSqlState() : null,
                            cause.getCode());
  }

  /**
   * A connection the service refused: the server's message and code, with the SQLState for
   * opening a connection.
   */
  public static SQLException newOpenConnectionException(Client.SqlException cause) {
    // Unlike newSqlException, the SQLState is derived from the code with the mapping for opening a
    // connection, not taken from the response.
    return new SQLException(cause.getMessage(), SqlState.forOpenConnectionError(cause.getCode()),
        cause.getCode());
  }

  public static SQLException newNotSupportedOnForwardOnlyException() {
    // SQLState 0A000 marks the call as unsupported for this cursor type.
    return new SQLException("This method is not allowed on a forward only resultset.", "0A000");
  }

  /**
   * The exception used when named parameters are requested.
   */
  public static SQLException newNamedParameterNotYetImplementedException() {
    return newNotYetImplementedException("Only positional parameter is supported.");
  }
}
