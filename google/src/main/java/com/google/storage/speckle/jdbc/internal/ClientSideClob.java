/*
 * Keeps UTF-8 bytes as received and decodes them to a String on each read, so lengths and
 * positions count Java chars, not bytes. toByteString returns the stored bytes unchanged for
 * sending. Every method that would search or write throws the not-yet-implemented exception.
 */
package com.google.storage.speckle.jdbc.internal;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Clob;
import java.sql.SQLException;

/**
 * A read-only Clob over UTF-8 bytes the client already holds. Positions count from 1.
 */
public class ClientSideClob implements Clob {
  private final ByteString bytes;

  public ClientSideClob(ByteString bytes) {
    this.bytes = bytes;
  }

  /**
   * The bytes as they travel in the protocol.
   */
  public ByteString toByteString() {
    return bytes;
  }

  @Override
  public long length() {
    // The whole content is decoded on every call; a two-byte UTF-8 character such as "é" counts as
    // length 1.
    return bytes.toStringUtf8().length();
  }

  @Override
  public String getSubString(long pos, int length) {
    String text = bytes.toStringUtf8();
    // Example: text "hello world", pos 7, length 10 gives begin 6 and end min(11, 16) = 11, so
    // "world" is returned. Only the end is clipped, so a pos below 1 makes substring throw.
    int begin = (int) pos - 1;
    return text.substring(begin, Math.min(text.length(), begin + length));
  }

  @Override
  public Reader getCharacterStream() {
    return new StringReader(bytes.toStringUtf8());
  }

  @Override
  public Reader getCharacterStream(long pos, long length) {
    // The long length is cast to int before getSubString clips it to the text.
    return new StringReader(getSubString(pos, (int) length));
  }

  @Override
  public InputStream getAsciiStream() {
    // Encoding the decoded text as US-ASCII replaces each non-ASCII character with '?'.
    return new ByteArrayInputStream(bytes.toStringUtf8().getBytes(StandardCharsets.US_ASCII));
  }

  @Override
  public long position(String searchstr, long start) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public long position(Clob searchstr, long start) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int setString(long pos, String str) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public int setString(long pos, String str, int offset, int len) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public OutputStream setAsciiStream(long pos) throws SQLException {
    throw Exceptions.newNotYetImplementedException();
  }

  @Override
  public Writer setCharacterStream(long pos) throws SQLException {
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
