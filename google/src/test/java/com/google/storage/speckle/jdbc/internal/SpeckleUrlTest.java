/*
 * Checks how SpeckleUrl parses jdbc:google:rdbms and jdbc:google:speckle URLs: host:port before
 * '#', then the instance, then the database after '/', then query properties. It also checks how a
 * Properties argument combines with those values.
 */
package com.google.storage.speckle.jdbc.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Properties;
import org.junit.Test;

public class SpeckleUrlTest {
  @Test
  public void parsesServerInstanceDatabaseAndProperties() {
    SpeckleUrl url = SpeckleUrl.create(
        "jdbc:google:rdbms://host:1234#inst/db?user=u&queryTimeoutSeconds=7", null);
    assertEquals("host:1234", url.getServer());
    assertEquals("inst", url.getInstance());
    assertEquals("db", url.getDatabase());
    assertEquals("u", url.getUser());
    assertEquals(Integer.valueOf(7), url.getQueryTimeoutSeconds());
    // Both prefixes give equal objects when the rest of the URL is the same.
    assertEquals(url, SpeckleUrl.create(
        "jdbc:google:speckle://host:1234#inst/db?user=u&queryTimeoutSeconds=7", null));
    // A key with no '=' and a key with an empty value both read as "".
    url = SpeckleUrl.create("jdbc:google:rdbms://h#inst?flag&password=&user=u", null);
    assertEquals("", url.getProperty("flag"));
    assertEquals("", url.getPassword());
    assertEquals("u", url.getUser());
  }

  @Test
  public void withoutServerTheRestIsInstanceAndDatabase() {
    // Without a '#', the first part is taken as the instance, and no server is set.
    SpeckleUrl url = SpeckleUrl.create("jdbc:google:speckle://inst/db", null);
    assertNull(url.getServer());
    assertEquals("inst", url.getInstance());
    assertEquals("db", url.getDatabase());
  }

  @Test
  public void propertiesOverrideTheUrlAndTokensStayLocal() {
    Properties info = new Properties();
    info.setProperty("user", "fromInfo");
    info.setProperty("oauth2AccessToken", "secret");
    SpeckleUrl url = SpeckleUrl.create("jdbc:google:rdbms://h#inst?user=fromUrl", info);
    // A value from the Properties argument wins over the same key in the URL's query.
    assertEquals("fromInfo", url.getUser());
    assertEquals("secret", url.getOAuth2AccessToken());
    // The access token can be read through its getter but is kept out of the map that
    // getProperties returns.
    assertFalse(url.getProperties().containsKey("oauth2AccessToken"));
  }

  @Test
  public void refusesOtherPrefixesAndUrlsWithoutInstance() {
    // acceptsUrl answers false for another prefix, while create throws IllegalArgumentException
    // for it.
    assertFalse(SpeckleUrl.acceptsUrl("jdbc:mysql://h/db"));
    // The second URL has a '#' but an empty instance.
    for (String bad : new String[] {"jdbc:mysql://h/db", "jdbc:google:rdbms://h#/db"}) {
      try {
        SpeckleUrl.create(bad, null);
        fail(bad);
      } catch (IllegalArgumentException expected) {
      }
    }
  }
}
