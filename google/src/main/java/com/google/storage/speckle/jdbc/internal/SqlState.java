package com.google.storage.speckle.jdbc.internal;

import java.util.Map;

/**
 * Contains static methods for determining which SQLSTATE is
 * appropriate for a specified error code.
 *
 */
public final class SqlState {
  /**
   * The smallest public error code that will be exposed through the driver.
   */
  static final int PUBLIC_ERROR_CODE_START = 1000;

  /**
   * Filled once in the static block and only read afterwards.
   */
  private static final Map<Integer, String> CODE_TO_SQLSTATE_MAP = Util.newHashMap();

  static {
    CODE_TO_SQLSTATE_MAP.put(1001, "22000");
    CODE_TO_SQLSTATE_MAP.put(1003, "28000"); // Auth errors.
    CODE_TO_SQLSTATE_MAP.put(1004, "08004"); // Rejected connection
    CODE_TO_SQLSTATE_MAP.put(1005, "22023"); // Invalid parameter
    CODE_TO_SQLSTATE_MAP.put(1006, "HY000"); // General Error
    CODE_TO_SQLSTATE_MAP.put(1007, "08006"); // Connection failure
    CODE_TO_SQLSTATE_MAP.put(1008, "24000"); // Invalid cursor
    CODE_TO_SQLSTATE_MAP.put(1009, "42000");
    CODE_TO_SQLSTATE_MAP.put(1010, "42000");
    CODE_TO_SQLSTATE_MAP.put(1020, "42000");
    CODE_TO_SQLSTATE_MAP.put(1030, "OA100");
    CODE_TO_SQLSTATE_MAP.put(1031, "OA000");
    CODE_TO_SQLSTATE_MAP.put(1036, "08002");
  }

  private SqlState() {}

  /**
   * Only code 1003 keeps its own state, 28000. Every other code, mapped or not, becomes 08006.
   */
  public static String forOpenConnectionError(int code) {
    // Auth errors are "invalid authorization".
    if (code == 1003) {
      return CODE_TO_SQLSTATE_MAP.get(code);
    }

    // Anything other error should be treated as a general
    // inability to establish a connection.
    return "08006";
  }

  /**
   * Returns the SQLSTATE most appropriate for the specified error.
   */
  public static String forError(int code) {
    // Even if the error is known, don't provide SQLSTATEs
    // for internal codes; reserve these for public facing codes.
    if (code < PUBLIC_ERROR_CODE_START) {
      // Codes below 1000 get an empty string.
      return "";
    }

    String sqlState = CODE_TO_SQLSTATE_MAP.get(code);

    // If no known state, return a value in the 'reserved' range.
    if (sqlState != null) {
      return sqlState;
    }

    // Unmapped public codes become R plus at least four upper-case hex digits; for example, 1100
    // gives R044C.
    return String.format("R%04X", code);
  }
}
