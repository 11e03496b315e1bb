/*
 * Static int helpers: range-limited conversions from long, a linear search over an array slice,
 * and conversions between int arrays and Lists, the last two built on IntArrayAsList.
 */
package com.google.common.primitives;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

public abstract class IntHelpers {

  public static int saturatedCast(long value) {
    if (value > Integer.MAX_VALUE) {
      return Integer.MAX_VALUE;
    }
    if (value < Integer.MIN_VALUE) {
      return Integer.MIN_VALUE;
    }
    return (int) value;
  }

  public static int checkedCast(long value) {
    // The narrowing cast drops the high bits, so comparing it back with the long reveals any loss:
    // 1L << 32 casts to 0, and 0 != 4294967296 throws IllegalArgumentException.
    int result = (int) value;
    Preconditions.checkArgument(result == value, "Out of range: %s", value);
    return result;
  }

  // Clamps value into the range from min up to 1073741823.
  public static int constrainToRange(int value, int min) {
    if (min > 1073741823) {
      throw new IllegalArgumentException(Strings.lenientFormat("min (%s) must be less than or equal to max (%s)",
          Integer.valueOf(min), Integer.valueOf(1073741823)));
    }
    return Math.min(Math.max(value, min), 1073741823);
  }

  public static int indexOf(int[] array, int target, int start, int end) {
    for (int i = start; i < end; i++) {
      if (array[i] == target) {
        return i;
      }
    }
    return -1;
  }

  // Hash of a long: its high half folded into its low half.
  public static int hashCodeOfLong(long value) {
    return (int) (value ^ value >>> 32);
  }

  public static int[] toArray(Collection collection) {
    if (collection instanceof IntArrayAsList) {
      IntArrayAsList list = (IntArrayAsList) collection;
      // Copies only the view's slice, not the whole backing array.
      return Arrays.copyOfRange(list.array, list.start, list.end);
    }

    Object[] boxedArray = collection.toArray();
    int len = boxedArray.length;
    int[] array = new int[len];
    for (int i = 0; i < len; i++) {
      // Any Number is accepted and narrowed by intValue, so a Long outside the int range is
      // truncated; a null element throws NullPointerException.
      array[i] = ((Number) boxedArray[i]).intValue();
    }
    return array;
  }
  
  public static List asList(int... backingArray) {
    if (backingArray.length == 0) {
      return Collections.emptyList();
    }
    return new IntArrayAsList(0, backingArray.length, backingArray);
  }
}
