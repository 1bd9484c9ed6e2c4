/*
 * createBindVariables selects an implementation by a value's runtime class and calls toByteString;
 * toObject goes the other way.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;

import java.sql.SQLException;

/**
 * Converts one JDBC type to and from the bytes that travel in the protocol.
 */
public interface DataTypeConverter<T> {
  T toObject(ByteString bytes) throws SQLException;

  ByteString toByteString(Object in) throws SQLException;
}
