package com.google.appengine.repackaged.com.google.common.base;

/**
 * Accepts objects one at a time; see {@link Receivers} for the common ones.
 */
public interface Receiver<T> {
  /**
   * Takes one object.
   */
  void accept(T object);
}
