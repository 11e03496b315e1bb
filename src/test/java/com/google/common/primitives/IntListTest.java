/*
 * Checks IntArrayAsList over indexes 1 to 4 of {9, 5, 7, 5, 8}. Its sublist 1 to 3 holds 7 and 5,
 * finds 5 at index 1, and takes a written 6 at index 0.
 */
package com.google.common.primitives;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class IntListTest {
  @Test
  public void listViewOverIntRange() {
    List list = new IntArrayAsList(1, 4, new int[] {9, 5, 7, 5, 8}).subList(1, 3);
    assertEquals(Arrays.asList(7, 5), list);
    assertEquals(1, list.indexOf(5));
    list.set(0, 6);
    assertEquals("[6, 5]", list.toString());
    assertEquals(2, IntHelpers.toArray(list).length);
  }
}
