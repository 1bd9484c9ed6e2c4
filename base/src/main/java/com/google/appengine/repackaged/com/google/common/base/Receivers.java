/*
 * Builds Receivers: a shared one that discards values, one that adds each value to a collection,
 * and one that passes each value to several receivers.
 */
package com.google.appengine.repackaged.com.google.common.base;

import java.util.Collection;

/**
 * Static methods to create or combine {@code Receiver}s.
 *
 */
public final class Receivers {

  private Receivers() {}

  private static final Receiver<Object> IGNORING_RECEIVER = new Receiver<Object>() {
    public void accept(Object object) {
      // ignore
    }
  };

  @SuppressWarnings("unchecked")
  public static <T> Receiver<T> ignore() {
    // The cast is harmless because the shared receiver never reads its argument, so one instance
    // serves every type.
    return (Receiver<T>) IGNORING_RECEIVER;
  }

  public static <T> Receiver<T> collect(final Collection<? super T> collection) {
    return new Receiver<T>() {
      public void accept(T object) {
        collection.add(object);
      }
    };
  }

  @SuppressWarnings("varargs")
  public static <T> Receiver<T> compose(final Receiver<? super T>... receivers) {
    return new Receiver<T>() {
      public void accept(T object) {
        // Receivers run in argument order; an exception from one skips the rest for that value.
        for (Receiver<? super T> it : receivers) {
          it.accept(object);
        }
      }
    };
  }
}
