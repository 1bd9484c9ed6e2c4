/*
 * Immutable pair of a value and its type code, read by AbstractSpeckleClient when it encodes bind
 * variables and metadata keys.
 */
package com.google.storage.speckle.jdbc.internal;

/**
 * A value bound to a statement, with its java.sql.Types type. In a list its position is its
 * index, from 1.
 */
public final class BoundValue {
  private final Object value;
  private final int type;

  /**
   * @param value null for SQL NULL.
   * @param type a java.sql.Types code.
   */
  public BoundValue(Object value, int type) {
    this.value = value;
    this.type = type;
  }

  public Object getValue() {
    return value;
  }

  public int getType() {
    return type;
  }
}
