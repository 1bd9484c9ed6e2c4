/*
 * Checks DataTypeConverters, which turn Java values into a cell's ByteString form and back. The
 * tests cover round trips for each supported type, the text forms that arrive from the service,
 * null handling, parse failures as SQLException, and Blob and Clob views over the bytes.
 */
package com.google.storage.speckle.jdbc.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.protobuf.ByteString;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Timestamp;
import org.junit.Test;

public class DataTypeConvertersTest {
  private static ByteString utf8(String s) {
    return ByteString.copyFromUtf8(s);
  }

  private static <T> T read(Class<T> type, String text) throws SQLException {
    return DataTypeConverters.getConverter(type).toObject(utf8(text));
  }

  @Test
  public void valuesTravelBothWays() throws SQLException {
    // Each value's runtime class picks its converter, so 42 uses Integer, 7L uses Long, 2.5d uses
    // Double and true uses Boolean. BigDecimal.equals compares scale, so 12.50 must come back with
    // scale 2, not as 12.5.
    Object[] values = {new BigDecimal("12.50"), 42, 7L, 2.5d, "text", Date.valueOf("2011-05-04"),
        Timestamp.valueOf("2011-05-04 10:20:30"), true};
    for (Object value : values) {
      DataTypeConverter<?> converter = DataTypeConverters.getConverter(value.getClass());
      assertEquals(value, converter.toObject(converter.toByteString(value)));
    }
    DataTypeConverter<byte[]> bytes = DataTypeConverters.getConverter(byte[].class);
    // Arrays are compared by content, since byte[] equality is identity.
    assertArrayEquals(new byte[] {0, 1, 2}, bytes.toObject(bytes.toByteString(new byte[] {0, 1, 2})));
    // 1E+3 must be written in plain notation, as "1000" rather than in scientific form.
    assertEquals("1000", DataTypeConverters.getConverter(BigDecimal.class)
        .toByteString(new BigDecimal("1E+3")).toStringUtf8());
    // A null value gives a null ByteString, not an empty one.
    assertNull(DataTypeConverters.getConverter(BigDecimal.class).toByteString(null));
  }

  @Test
  public void textFormsThatTheServiceSends() throws SQLException {
    // Booleans arrive from the service as "1" and "0".
    assertEquals(true, read(Boolean.class, "1"));
    assertEquals(false, read(Boolean.class, "0"));
    // The Date converter drops the time of day, and the Timestamp converter reads a bare date as
    // midnight.
    assertEquals(Date.valueOf("2011-05-04"), read(Date.class, "2011-05-04 10:20:30"));
    assertEquals(Timestamp.valueOf("2011-05-04 00:00:00"), read(Timestamp.class, "2011-05-04"));
    // Null bytes give 0 for Integer but null for String.
    assertEquals(Integer.valueOf(0), DataTypeConverters.getConverter(Integer.class).toObject(null));
    assertNull(DataTypeConverters.getConverter(String.class).toObject(null));
    // Integer's superclass is Number, which has no converter, and the lookup gives null rather
    // than throwing.
    assertNull(DataTypeConverters.getConverter(Integer.class.getSuperclass()));
  }

  @Test(expected = SQLException.class)
  public void badTimestampIsSqlException() throws SQLException {
    read(Timestamp.class, "not a time");
  }

  @Test
  public void blobAndClobReadTheirBytes() throws SQLException {
    Blob blob = DataTypeConverters.getConverter(Blob.class).toObject(utf8("abcdef"));
    // Blob positions start at 1, so 3 bytes from position 2 of "abcdef" are "bcd".
    assertArrayEquals("bcd".getBytes(), blob.getBytes(2, 3));
    assertEquals(utf8("abcdef"), DataTypeConverters.getConverter(Blob.class).toByteString(blob));
    Clob clob = DataTypeConverters.getConverter(Clob.class).toObject(utf8("héllo"));
    // Length counts characters, not bytes: "héllo" is 5 characters but 6 bytes in UTF-8, and
    // getSubString(2, 3) gives "éll".
    assertEquals(5, clob.length());
    assertEquals("éll", clob.getSubString(2, 3));
    assertEquals(utf8("héllo"), DataTypeConverters.getConverter(Clob.class).toByteString(clob));
  }
}
