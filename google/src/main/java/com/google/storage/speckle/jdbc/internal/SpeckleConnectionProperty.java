/*
 * Lists the connection properties the driver knows about. Each constant keeps its key, default
 * value, required flag and description in a DriverPropertyInfo, along with a flag that marks it as
 * documented. info() hands out a fresh copy of that record, and getDefaults returns only the
 * documented constants, collected once when the class is initialized.
 */
package com.google.storage.speckle.jdbc.internal;

import java.sql.DriverPropertyInfo;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The ConnectionProperties for the Speckle JDBC Driver.
 *
 *
 */
public enum SpeckleConnectionProperty {
  /**
   * Arguments are key, documented flag, default, required flag and description. Every constant
   * here passes required as false.
   */
  USER("user", true, null, false, "Database Username"),
  PASSWORD("password", true, null, false, "Database Password"),
  INSTANCE("instance", true, null, false, "Google SQL Service Instance name"),
  CONNECT_TIMEOUT_SECONDS("connectTimeoutSeconds", true, -1, false, "Connection timeout in seconds."),
  QUERY_TIMEOUT_SECONDS("queryTimeoutSeconds", true, -1, false, "Query Timeout in seconds."),
  DATABASE("database", true, null, false, "Default database to use."),

  /**
   * These two are not documented, so getDefaults leaves them out.
   */
  SERVER("server", false, null, false, ""),
  GOOGLEAPI_PARAMS("googleApiParams", false, null, false, "Extra parameters used by GoogleAPI."),

  // OAuth2 details.
  OAUTH2_REFRESH_TOKEN("oauth2RefreshToken", true, null, false, "OAuth2 Refresh token (Used by Google APIs)."),
  OAUTH2_ACCESS_TOKEN("oauth2AccessToken", true, null, false, "OAuth2 Refresh token (Used by Google APIs)."),
  LEGACY_AUTH_TOKEN("authToken", true, null, false, "ClientLogin token (Used by Google APIs)."),
  ;

  private final DriverPropertyInfo info;

  @SuppressWarnings("javadoc")
  SpeckleConnectionProperty(String key, final boolean documented, final Object defaultValue, final boolean required, final String description, final String... choices) {
    this.documented = documented;
    this.info = newDriverPropertyInfo(key, defaultValue, required, description, choices);
  }

  /**
   * The property name.
   */
  public String key() {
    return info.name;
  }

  /**
   * DriverInfo about the Connection String Property.
   */
  public DriverPropertyInfo info() {
    // A new object is returned each time, so a caller that changes its public fields leaves the
    // constant's stored copy unchanged.
    return newDriverPropertyInfo(info);
  }

  private final boolean documented;

  boolean isDocumented() {
    return documented;
  }

  private DriverPropertyInfo newDriverPropertyInfo(DriverPropertyInfo info) {
    return newDriverPropertyInfo(info.name, info.value, info.required, info.description, info.choices);
  }

  static DriverPropertyInfo newDriverPropertyInfo(String key, Object defaultValue, boolean required, String description, String... choices) {
    // The default is stored as String.valueOf text, so -1 becomes "-1" and a null default becomes
    // the text "null".
    final DriverPropertyInfo dpi = new DriverPropertyInfo(key, String.valueOf(defaultValue));
    dpi.required = required;
    dpi.description = description;
    // An empty choices array is stored as null, and no constant here passes any choices.
    dpi.choices = choices != null && choices.length > 0 ? choices : null;
    return dpi;
  }

  private static final Set<SpeckleConnectionProperty> defaults;
  static {
    // EnumSet keeps the properties in declaration order.
    Set<SpeckleConnectionProperty> props = EnumSet.noneOf(SpeckleConnectionProperty.class);
    for (SpeckleConnectionProperty prop : SpeckleConnectionProperty.values()) {
      if (prop.isDocumented()) props.add(prop);
    }
    defaults = Collections.unmodifiableSet(props);
  }

  static Set<SpeckleConnectionProperty> getDefaults() {
    return defaults;
  }
}
