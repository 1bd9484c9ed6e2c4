/*
 * Serves JDBC reads from one ByteString fixed at construction. Ranged reads go through slice,
 * which turns the 1-based position into a 0-based offset and clips the end to the data. Every
 * method that would search or write throws the not-yet-implemented exception.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;

import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * A read-only Blob over bytes the client already holds. Positions count from 1.
 */
public class ClientSideBlob implements Blob {
  private final ByteString bytes;

  public ClientSideBlob(ByteString bytes) {
    this.bytes = bytes;
  }

  @Override
  public long length() {
    return bytes.size();
  }

  @Override
  public byte[] getBytes(long pos, int length) {
    return slice(pos, length).toByteArray();
  }

  @Override
  public InputStream getBinaryStream() {
    // Streams the whole content without going through slice.
    return bytes.newInput();
  }

  @Override
  public InputStream getBinaryStream(long pos, long length) {
    return slice(pos, length).newInput();
  }

  private ByteString slice(long pos, long length) {
    // Example: 10 bytes, pos 3, length 20 gives begin 2 and end min(10, 22) = 10, so bytes 3
    // through 10 come back. Only the end is clipped, so pos must lie between 1 and length + 1, or
    // substring throws.
    int begin = (int) pos - 1;
    return bytes.substring(begin, (int) Math.min(bytes.size(), begin + length));
  }

  @Override
  public long position(byte[] pattern, long start) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public long position(Blob pattern, long start) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int setBytes(long pos, byte[] bytes) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int setBytes(long pos, byte[] bytes, int offset, int len) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public OutputStream setBinaryStream(long pos) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void truncate(long len) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public void free() {
    // Nothing is held beyond the bytes.
  }
}
