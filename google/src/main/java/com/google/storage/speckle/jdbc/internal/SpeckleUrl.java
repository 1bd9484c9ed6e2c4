/*
 * Parses a driver URL and an optional Properties object into an immutable map of connection
 * properties, and keeps the listed token keys from the Properties in a separate map. create strips
 * the protocol prefix, cuts off the query after '?', then splits at '#': the server comes before
 * it and instance/database after it. Without '#', the whole remainder is read as
 * instance/database. Entries from Properties are merged last, so they override URL values with the
 * same key. Equality, hash code and toString use only the public map, so token values never appear
 * in toString or affect equality.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.common.base.Strings;

import java.sql.DriverPropertyInfo;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Parses URLs in the format: jdbc:google:rdbms://server#instance/database?key=value&key2=value2
 */
public final class SpeckleUrl {
  /**
   * Accepted protocol names.
   */
  public static final String[] URL_PREFIXES = {"jdbc:google:rdbms:", "jdbc:google:speckle:"};

  /**
   * The preferred protocol name.
   */
  public static final String DEFAULT_PREFIX = "jdbc:google:rdbms:";

  /**
   * Properties that are not allowed to be stored in the URL, as they are "secret".
   */
  private static final Set<String> LOCAL_PROPERTIES = Collections.unmodifiableSet(Util.newHashSet(
      new String[] {
          SpeckleConnectionProperty.LEGACY_AUTH_TOKEN.key(),
          SpeckleConnectionProperty.OAUTH2_REFRESH_TOKEN.key(),
          SpeckleConnectionProperty.OAUTH2_ACCESS_TOKEN.key()}));

  public static SpeckleUrl create(String url, Properties info) {

    if (!acceptsUrl(url)) {
      throw new IllegalArgumentException(MessageFormat.format(
          "URL is not in the correct format: {0}", url));
    }

    Map<String, String> properties = Util.newHashMap();

    String rest = stripProtocol(url);

    // check for properties in the url
    int index = rest.indexOf('?');
    if (index != -1) {
      parseProperties(rest.substring(index + 1), properties);

      // Strip off the properties so the rest of the url can be parsed.
      rest = rest.substring(0, index);
    }

    index = rest.indexOf('#');
    if (index != -1) {
      // grab the instance and database name
      parseInstanceDatabase(rest.substring(index + 1), properties);

      rest = rest.substring(0, index);
      if (rest.startsWith("//")) {
        rest = rest.substring("//".length());
      }
      parseServer(rest, properties);
    } else {
      // grab the instance and database name
      if (rest.startsWith("//")) {
        rest = rest.substring("//".length());
      }
      // //inst/db is read as instance inst and database db, with no server set.
      parseInstanceDatabase(rest, properties);
    }


    // The empty replacement is also what getOriginalInfo returns.
    if (info == null) {
      info = new Properties();
    }
    Map<String, String> localProperties = Util.newHashMap();
    for (Map.Entry<Object, Object> entry : info.entrySet()) {
      // Keys are compared with equals, so a non-String key never counts as local.
      if (LOCAL_PROPERTIES.contains(entry.getKey())) {
        localProperties.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      } else {
        properties.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
      }
    }
    // Checked only after the merge, so the instance may come from the Properties and not from the
    // URL.
    if (!properties.containsKey(SpeckleConnectionProperty.INSTANCE.key())) {
      throw new IllegalArgumentException(MessageFormat.format(
          "URL is not in the correct format: {0}", url));
    }

    return new SpeckleUrl(url, info, properties, localProperties);
  }

  /**
   * Each entry is copied into a Properties; a null key or value makes Properties.put throw
   * NullPointerException.
   */
  public static SpeckleUrl createFromMap(String url, Map<String, String> properties) {
    Properties info = new Properties();
    for (Map.Entry<String, String> e : properties.entrySet()) {
      info.put(e.getKey(), e.getValue());
    }

    return create(url, info);
  }

  /**
   * Matching is a case-sensitive prefix test; null is rejected instead of throwing.
   */
  public static boolean acceptsUrl(String url) {
    if (url == null) {
      return false;
    }

    for (String prefix : URL_PREFIXES) {
      if (url.startsWith(prefix)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Precondition: the url must pass acceptsUrl, or this throws.
   */
  static String stripProtocol(String url) {
    for (String prefix : URL_PREFIXES) {
      if (url.startsWith(prefix)) {
        return url.substring(prefix.length());
      }
    }

    throw new IllegalArgumentException(url + " does not start with a valid protocol.");
  }

  /*
   * server
   */
  private static void parseServer(String s, Map<String, String> properties) {
    put(properties, SpeckleConnectionProperty.SERVER, s);
  }

  /*
   * instance/database
   */
  private static void parseInstanceDatabase(String s, Map<String, String> properties) {
    int index = s.indexOf('/');

    if (index != -1) {
      // For a/b/c, instance is a and database is b, and c is dropped; for /db, parts[0] is empty,
      // so no instance is set.
      String[] parts = s.split("\\/");
      putIfNotEmpty(properties, SpeckleConnectionProperty.INSTANCE, parts[0]);
      // split drops a trailing empty database name
      putIfNotEmpty(properties, SpeckleConnectionProperty.DATABASE,
          parts.length > 1 ? parts[1] : null);

    } else {
      putIfNotEmpty(properties, SpeckleConnectionProperty.INSTANCE, s);
    }
  }

  private static void putIfNotEmpty(Map<String, String> properties,
      SpeckleConnectionProperty property, String value) {
    if (!Strings.isNullOrEmpty(value)) {
      put(properties, property, value);
    }
  }

  private static void put(Map<String, String> properties, SpeckleConnectionProperty property,
      String value) {
    properties.put(property.key(), value);
  }

  /*
   * foo=bar&food=sushi
   */
  private static void parseProperties(String s, Map<String, String> properties) {
    // A part like a=b=c splits into three pieces and stores a=b, dropping the rest; a key with no
    // value, as in a or a=, stores an empty value. A later duplicate of a key replaces the earlier
    // value.
    String[] parts = s.split("\\&");

    // An empty query, as in a URL ending with '?', splits into one empty part and stores an empty
    // key with an empty value; a doubled & stores an empty key the same way.
    for (String part : parts) {
      String[] kv = part.split("\\=");

      properties.put(kv[0], kv.length > 1 ? kv[1] : "");
    }
  }

  /**
   * Read-only view of the map built in create; localProperties is stored without such a wrapper.
   */
  private final Map<String, String> properties;
  private final Map<String, String> localProperties;

  private final String originalUrl;

  private final Properties originalInfo;

  private SpeckleUrl(String originalUrl, Properties info, Map<String, String> properties,
      Map<String, String> localProperties) {
    this.properties = Collections.unmodifiableMap(properties);
    this.originalUrl = originalUrl;
    this.originalInfo = info;
    this.localProperties = localProperties;
  }

  public String getInstance() {
    return getProperty(SpeckleConnectionProperty.INSTANCE);
  }

  public String getServer() {
    return getProperty(SpeckleConnectionProperty.SERVER);
  }

  public String getDatabase() {
    return getProperty(SpeckleConnectionProperty.DATABASE);
  }

  public String getUser() {
    return getProperty(SpeckleConnectionProperty.USER);
  }

  public String getPassword() {
    return getProperty(SpeckleConnectionProperty.PASSWORD);
  }

  public Integer getConnectTimeoutSeconds() {
    return getInteger(SpeckleConnectionProperty.CONNECT_TIMEOUT_SECONDS);
  }

  public Integer getQueryTimeoutSeconds() {
    return getInteger(SpeckleConnectionProperty.QUERY_TIMEOUT_SECONDS);
  }

  public String getOAuth2RefreshToken() {
    return getLocalProperty(SpeckleConnectionProperty.OAUTH2_REFRESH_TOKEN);
  }

  public String getOAuth2AccessToken() {
    return getLocalProperty(SpeckleConnectionProperty.OAUTH2_ACCESS_TOKEN);
  }

  public String getLegacyAuthToken() {
    return getLocalProperty(SpeckleConnectionProperty.LEGACY_AUTH_TOKEN);
  }

  /**
   * Returns the GoogleApi parameters property.
   */
  public String getGoogleApiParameters() {
    return getProperty(SpeckleConnectionProperty.GOOGLEAPI_PARAMS);
  }

  Integer getInteger(SpeckleConnectionProperty property) {
    return getInteger(property.key());
  }

  /**
   * A value that doesn't parse as an int, such as 30s, returns null just as a missing key does.
   */
  Integer getInteger(String key) {
    String value = properties.get(key);

    if (value == null) {
      return null;
    }

    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * Package-level lookup by raw key, for keys with no SpeckleConnectionProperty constant.
   */
  String getProperty(String key) {
    return properties.get(key);
  }

  private String getProperty(SpeckleConnectionProperty property) {
    return properties.get(property.key());
  }

  private String getLocalProperty(SpeckleConnectionProperty property) {
    return localProperties.get(property.key());
  }

  boolean hasProperty(String key) {
    return properties.containsKey(key);
  }

  public Map<String, String> getProperties() {
    return properties;
  }

  public boolean hasLocalProperty(String key) {
    return localProperties.containsKey(key);
  }

  public String getOriginalUrl() {
    return originalUrl;
  }

  public Properties getOriginalInfo() {
    return originalInfo;
  }


  /**
   * Only keys known to SpeckleConnectionProperty.getDefaults produce entries; other keys are
   * skipped. Token values are never included, because they are held only in localProperties. The
   * order follows the property map's iteration order.
   */
  public DriverPropertyInfo[] getDriverPropertyInfos() {
    Map<String, DriverPropertyInfo> defaults
        = keyDriverPropertyInfoMap(SpeckleConnectionProperty.getDefaults());

    List<DriverPropertyInfo> pis = Util.newArrayList();
    for (Map.Entry<String, String> e : properties.entrySet()) {
      if (defaults.containsKey(e.getKey())) {
        pis.add(newDriverPropertyInfo(defaults.get(e.getKey()), e.getValue()));
      }
    }
    return pis.toArray(new DriverPropertyInfo[pis.size()]);
  }

  private Map<String, DriverPropertyInfo> keyDriverPropertyInfoMap(
      Set<SpeckleConnectionProperty> cps) {
    Map<String, DriverPropertyInfo> map = Util.newHashMap();
    for (SpeckleConnectionProperty cp : cps) {
      map.put(cp.key(), cp.info());
    }
    return map;
  }

  /**
   * Copies name, required flag, description and choices from the default and swaps in the parsed
   * value.
   */
  private DriverPropertyInfo newDriverPropertyInfo(DriverPropertyInfo original, String value) {
    return SpeckleConnectionProperty.newDriverPropertyInfo(original.name, value, original.required,
        original.description, original.choices);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof SpeckleUrl)) {
      return false;
    }
    SpeckleUrl that = (SpeckleUrl) obj;
    // The original URL text, the Properties and the local token values are ignored, so two URLs
    // that differ only in tokens are equal.
    return this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return properties.hashCode();
  }

  @Override
  public String toString() {
    return properties.toString();
  }
}
