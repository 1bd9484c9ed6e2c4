/*
 * Static factories for the java.util collections that infer their type arguments from the call
 * site, plus a null check that returns its argument and an equality test that accepts nulls.
 */
package com.google.storage.speckle.jdbc.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Static helpers for collections and checks.
 */
public final class Util {
  private Util() {}

  public static <E> List<E> newArrayList() {
    return new ArrayList<E>();
  }

  public static <K, V> Map<K, V> newHashMap() {
    return new HashMap<K, V>();
  }

  public static <K extends Comparable<?>, V> Map<K, V> newTreeMap() {
    return new TreeMap<K, V>();
  }

  @SafeVarargs
  public static <E> Set<E> newHashSet(E... elements) {
    // Duplicate elements collapse into one, and a call with no arguments gives an empty set.
    return new HashSet<E>(Arrays.asList(elements));
  }

  /**
   * Returns reference, or throws NullPointerException with the message when it is null.
   */
  public static <T> T checkNotNull(T reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
    return reference;
  }

  /**
   * Whether both are null or equal.
   */
  public static boolean equal(Object a, Object b) {
    // The identity test makes two nulls equal; past it, a null a against a non-null b is false,
    // and otherwise a's own equals decides.
    return a == b || (a != null && a.equals(b));
  }
}
