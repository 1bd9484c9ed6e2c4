/*
 * Converts values between the ByteString form used on the wire and the Java types that JDBC code
 * reads and writes. A single registry, keyed by exact class and filled once in the static
 * initializer, maps each supported type to a stateless converter. Callers look a converter up with
 * getConverter, then call toObject to decode bytes or toByteString to encode a value. Most scalar
 * types encode through toString as UTF-8 text and decode by parsing that text. Several JDBC types
 * are registered with a converter that throws, so looking them up still finds an entry.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static methods for converting between Speckle and JDBC Datatypes.
 */
public final class DataTypeConverters {
  /**
   * Built in the static block and wrapped as unmodifiable, so no entry can be added or replaced
   * after class initialization.
   */
  private static final Map<Class<?>, DataTypeConverter<?>> CONVERTERS;

  private static final Logger log = Logger.getLogger(DataTypeConverters.class.getName());


  /**
   * Lookup is by exact class, so a subclass or interface implementation, such as a concrete Blob
   * class or java.util.Date, finds no entry, and the method returns null for any class not
   * registered below.
   */
  public static <T> DataTypeConverter<T> getConverter(Class<T> clazz) {
    @SuppressWarnings("unchecked")
    DataTypeConverter<T> converter = (DataTypeConverter<T>) CONVERTERS.get(clazz);
    return converter;
  }

  /**
   * Shared encoder for types whose text form is their toString output. A byte[] is copied, a
   * ByteString is returned as is, and anything else becomes UTF-8 text, so Integer 42 encodes as
   * "42" and Boolean true as "true". Null input gives null.
   */
  abstract static class ToByteStringConverter<T> implements DataTypeConverter<T> {
    @Override
    public ByteString toByteString(Object in) {
      if (in instanceof byte[]) {
        return ByteString.copyFrom((byte[]) in);
      }
      if (in instanceof ByteString) {
        return (ByteString) in;
      }
      return in != null ? ByteString.copyFromUtf8(in.toString()) : null;
    }
  }

  static class BigDecimalConverter implements DataTypeConverter<BigDecimal> {
    @Override
    public BigDecimal toObject(ByteString bytes) {
      // Empty bytes decode to null as well as missing bytes, since new BigDecimal("") would not
      // parse.
      if (bytes == null || bytes.size() == 0) {
        return null;
      }
      return new BigDecimal(bytes.toStringUtf8());
    }

    @Override
    public ByteString toByteString(Object in) throws SQLException {
      if (in == null) {
        return null;
      }
      if (!(in instanceof BigDecimal)) {
        throw Exceptions
            .newSqlException("java.math.BigDecimal expected, got " + in.getClass().getCanonicalName());
      }
      // toPlainString keeps the text free of exponent notation, so a value built from "1E+3" is
      // sent as "1000".
      return ByteString.copyFromUtf8(((BigDecimal) in).toPlainString());
    }
  }

  static class BlobConverter implements DataTypeConverter<Blob> {
    @Override
    public Blob toObject(ByteString bytes) {
      return bytes != null ? new ClientSideBlob(bytes) : null;
    }
    @Override
    public ByteString toByteString(Object in) throws SQLException {
      if (in == null) {
        return null;
      }
      if (!(in instanceof Blob)) {
        throw Exceptions.newSqlException("java.sql.Blob expected, got " + in.getClass().getCanonicalName());
      }
      Blob blob = (Blob) in;
      // Blob positions start at 1, and the whole blob is read in one call with its length narrowed
      // to int.
      return ByteString.copyFrom(blob.getBytes(1, (int) blob.length()));
    }
  }

  static class BooleanConverter extends ToByteStringConverter<Boolean> {
    @Override
    public Boolean toObject(ByteString bytes) {
      if (bytes == null) {
        return null;
      }
      // Logged at FINE before decoding so the raw text can be seen when tracing.
      log.log(Level.FINE, "BooleanConverter: value={0}", bytes.toStringUtf8());
      // A single byte may hold either the raw value 0 or 1 or the character '0' or '1', and both
      // forms are accepted. Any other single byte is logged as a warning and then falls through to
      // text parsing.
      if (bytes.size() == 1) {
        final byte value = bytes.byteAt(0);
        if (value == 1 || value == '1') {
          return true;
        }
        if (value == 0 || value == '0') {
          return false;
        }
        log.log(Level.WARNING, "BooleanConverter: Unknown value: {0}", bytes.toStringUtf8());
      }
      // Boolean.valueOf returns true only for "true" in any letter case. So "TRUE" decodes as
      // true, while "yes" or an unrecognised single byte decodes as false.
      return Boolean.valueOf(bytes.toStringUtf8());
    }
  }

  static class ByteConverter extends ToByteStringConverter<Byte> {
    @Override
    public Byte toObject(ByteString bytes) {
      // The text is parsed as a decimal number, so "127" works but "128" throws
      // NumberFormatException.
      return bytes != null ? Byte.valueOf(bytes.toStringUtf8()) : null;
    }
  }

  static class ByteArrayConverter implements DataTypeConverter<byte[]> {
    @Override
    public byte[] toObject(ByteString bytes) {
      return bytes == null ? null : bytes.toByteArray();
    }

    @Override
    public ByteString toByteString(Object in) {
      if (in == null) {
        return null;
      }
      if (in instanceof byte[]) {
        return ByteString.copyFrom((byte[]) in);
      }
      // Unlike the shared encoder, a ByteString input is not passed through here; it is encoded
      // from its toString text.
      return ByteString.copyFromUtf8(in.toString());
    }
  }

  static class ClobConverter implements DataTypeConverter<Clob> {
    @Override
    public Clob toObject(ByteString bytes) {
      return bytes == null ? null : new ClientSideClob(bytes);
    }

    @Override
    public ByteString toByteString(Object in) throws SQLException {
      if (in == null) {
        return null;
      }
      if (!(in instanceof Clob)) {
        throw Exceptions.newSqlException("java.sql.Clob expected, got " + in.getClass().getCanonicalName());
      }
      // Takes ClientSideClob's own byte form directly instead of reading the value back out as
      // text.
      if (in instanceof ClientSideClob) {
        return ((ClientSideClob) in).toByteString();
      }
      Clob clob = (Clob) in;
      // getSubString() is 1-indexed.
      return ByteString.copyFromUtf8(clob.getSubString(1, (int) clob.length()));
    }
  }

  static class DateConverter extends ToByteStringConverter<Date> {
    @Override
    public Date toObject(ByteString bytes) {
      if (bytes == null) {
        return null;
      }
      String dateString = bytes.toStringUtf8();
      // A value that includes a time part is cut at the first space, so "2011-05-04 12:30:00"
      // becomes the date "2011-05-04". Text without a space must already be yyyy-[m]m-[d]d.
      if (dateString.indexOf(' ')!=-1) {
        return Date.valueOf(dateString.substring(0, dateString.indexOf(' ')));
      } else {
        return Date.valueOf(dateString);
      }
    }
  }

  static class DoubleConverter extends ToByteStringConverter<Double> {
    @Override
    public Double toObject(ByteString bytes) {
      // When bytes are missing this and the other numeric decoders below return zero rather than
      // null.
      return bytes != null ? Double.valueOf(bytes.toStringUtf8()) : 0.0d;
    }
  }

  static class FloatConverter extends ToByteStringConverter<Float> {
    @Override
    public Float toObject(ByteString bytes) {
      return bytes != null ? Float.valueOf(bytes.toStringUtf8()) : 0.0f;
    }
  }

  static class IntegerConverter extends ToByteStringConverter<Integer> {
    @Override
    public Integer toObject(ByteString bytes) {
      return bytes != null ? Integer.valueOf(bytes.toStringUtf8()) : 0;
    }
  }

  static class LongConverter extends ToByteStringConverter<Long> {
    @Override
    public Long toObject(ByteString bytes) {
      return bytes != null ? Long.valueOf(bytes.toStringUtf8()) : 0L;
    }
  }

  static class ShortConverter extends ToByteStringConverter<Short> {
    @Override
    public Short toObject(ByteString bytes) {
      return bytes != null ? Short.valueOf(bytes.toStringUtf8()) : (short) 0;
    }
  }

  static class StringConverter extends ToByteStringConverter<String> {
    @Override
    public String toObject(ByteString bytes) {
      return bytes != null ? bytes.toStringUtf8() : null;
    }
  }

  static class TimeConverter extends ToByteStringConverter<Time> {
    @Override
    public Time toObject(ByteString bytes) {
      // Time.valueOf accepts only hh:mm:ss text and throws IllegalArgumentException on anything
      // else.
      return bytes != null ? Time.valueOf(bytes.toStringUtf8()) : null;
    }
  }

  static class TimestampConverter extends ToByteStringConverter<Timestamp> {
    @Override
    public Timestamp toObject(ByteString bytes) throws SQLException {
      if (bytes == null) {
        return null;
      }
      String s = bytes.toStringUtf8();
      try {
        // First tries the full yyyy-mm-dd hh:mm:ss[.f...] form.
        return Timestamp.valueOf(s);
      } catch (IllegalArgumentException iae) {
        try {
          // Date-only text is accepted as midnight: "2011-05-04" is parsed as a Date, and its
          // toString gets " 00:00:00" appended before it is parsed as a Timestamp. If this also
          // fails, the SQLException carries the message from the first parse attempt.
          return Timestamp.valueOf(String.format("%s 00:00:00", Date.valueOf(s)));
        } catch (IllegalArgumentException iae2) {
          throw Exceptions.newSqlException("Invalid timestamp format", iae);
        }
      }
    }
  }

  /**
   * Converter for type not yet supported.
   */
  static class UnsupportedConverter<T> implements DataTypeConverter<T> {
    @Override
    public T toObject(ByteString bytes) {
      // Both directions throw UnsupportedOperationException, which is unchecked and not an
      // SQLException.
      throw new UnsupportedOperationException("This converter is not implemented.");
    }

    @Override
    public ByteString toByteString(Object in) {
      throw new UnsupportedOperationException("This converter is not implemented for type "+
                                              (in != null ? in.getClass().getName() : "(unknown class)"));
    }
  }

  static {
    Map<Class<?>, DataTypeConverter<?>> converters = Util.newHashMap();
    converters.put(BigDecimal.class, new BigDecimalConverter());
    converters.put(Boolean.class, new BooleanConverter());
    converters.put(Byte.class, new ByteConverter());
    converters.put(Date.class, new DateConverter());
    converters.put(Double.class, new DoubleConverter());
    converters.put(Float.class, new FloatConverter());
    converters.put(Integer.class, new IntegerConverter());
    converters.put(Long.class, new LongConverter());
    converters.put(Short.class, new ShortConverter());
    converters.put(String.class, new StringConverter());
    converters.put(Time.class, new TimeConverter());
    converters.put(Timestamp.class, new TimestampConverter());
    converters.put(byte[].class, new ByteArrayConverter());
    converters.put(Blob.class, new BlobConverter());
    converters.put(Clob.class, new ClobConverter());
    // These types have entries only so that a lookup returns a converter which refuses the value,
    // rather than null.
    converters.put(char[].class, new UnsupportedConverter<char[]>());
    converters.put(Object.class, new UnsupportedConverter<Object>());
    converters.put(Array.class, new UnsupportedConverter<Object>());
    converters.put(Struct.class, new UnsupportedConverter<Object>());
    converters.put(Ref.class, new UnsupportedConverter<Object>());
    converters.put(RowId.class, new UnsupportedConverter<Object>());
    converters.put(NClob.class, new UnsupportedConverter<Object>());
    converters.put(SQLXML.class, new UnsupportedConverter<Object>());

    CONVERTERS = Collections.unmodifiableMap(converters);
  }
}
