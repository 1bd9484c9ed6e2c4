/*
 * Checks that an ignoring receiver keeps nothing and that a composed receiver passes one object to
 * each part in argument order: collect stores "a", the ignoring one drops it, then the uppercasing
 * one adds "A".
 */
package com.google.appengine.repackaged.com.google.common.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class ReceiversTest {
  @Test
  public void ignoreCollectAndComposeInArrayOrder() {
    List<String> seen = new ArrayList<String>();
    Receiver<String> first = Receivers.collect(seen);
    Receiver<String> second = new Receiver<String>() {
      public void accept(String object) {
        seen.add(object.toUpperCase());
      }
    };
    Receivers.<String>ignore().accept("dropped");
    Receivers.<String>compose(first, Receivers.<String>ignore(), second).accept("a");
    assertEquals(Arrays.asList("a", "A"), seen);
  }
}
