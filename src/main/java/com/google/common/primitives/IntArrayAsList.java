/*
 * Presents a slice of an int array as a fixed-size List of boxed Integers without copying. Every
 * get and set goes straight to positions start up to end of the shared array, so a write shows in
 * the array and in any other view over it. subList narrows the bounds over the same array, and
 * IntHelpers.indexOf does the forward scans.
 */
package com.google.common.primitives;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

import com.google.common.base.Preconditions;

public final class IntArrayAsList extends AbstractList implements RandomAccess, Serializable {
  /**
   * Shared with whoever built the view; start is inclusive and end exclusive, so size is end minus
   * start.
   */
  final int[] array;
  final int start;
  final int end;

  public IntArrayAsList(int start, int end, int[] array) {
    this.array = array;
    this.start = start;
    this.end = end;
  }

  @Override
  public final int size() {
    return end - start;
  }

  @Override
  public final boolean isEmpty() {
    // Returns false without checking the size, because subList and IntHelpers.asList hand back
    // Collections.emptyList() for empty ranges.
    return false;
  }

  @Override
  public final Object get(int index) {
    Preconditions.checkElementIndex(index, size());
    return array[start + index];
  }

  @Override
  public final boolean contains(Object target) {
    return (target instanceof Integer) && IntHelpers.indexOf(array, (Integer) target, start, end) != -1;
  }

  @Override
  public final int indexOf(Object target) {
    if (target instanceof Integer) {
      int i = IntHelpers.indexOf(array, (Integer) target, start, end);
      if (i >= 0) {
        // IntHelpers.indexOf returns an absolute array index; subtracting start makes it relative
        // to this view.
        return i - start;
      }
    }
    return -1;
  }

  @Override
  public final int lastIndexOf(Object target) {
    if (target instanceof Integer) {
      int value = (Integer) target;
      int i = -1;
      for (int j = end - 1; j >= start; j--) {
        if (array[j] == value) {
          i = j;
          break;
        }
      }
      if (i >= 0) {
        return i - start;
      }
    }
    return -1;
  }

  @Override
  public final Object set(int index, Object element) {
    // The cast runs before the index check, so a non-Integer element throws ClassCastException
    // even when the index is bad.
    Integer value = (Integer) element;
    Preconditions.checkElementIndex(index, size());
    int oldValue = array[start + index];
    array[start + index] = value;
    return oldValue;
  }

  @Override
  public final List subList(int fromIndex, int toIndex) {
    int size = size();
    Preconditions.checkPositionIndexes(fromIndex, toIndex, size);
    if (fromIndex == toIndex) {
      return Collections.emptyList();
    }
    return new IntArrayAsList(start + fromIndex, start + toIndex, array);
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof IntArrayAsList) {
      IntArrayAsList that = (IntArrayAsList) object;
      int size = size();
      if (that.size() != size) {
        return false;
      }
      for (int i = 0; i < size; i++) {
        if (array[start + i] != that.array[that.start + i]) {
          return false;
        }
      }
      return true;
    }
    return super.equals(object);
  }

  @Override
  public final int hashCode() {
    // Same formula as List.hashCode, since an Integer hashes to its own value, so equal lists of
    // other types hash alike; for [1, 2]: 31*(31*1+1)+2 = 994.
    int result = 1;
    for (int i = start; i < end; i++) {
      result = 31 * result + array[i];
    }
    return result;
  }

  @Override
  public final String toString() {
    // Reads array[start] without a size check, relying on the view holding at least one element;
    // five chars per element is only the starting capacity.
    StringBuilder builder = new StringBuilder(size() * 5);
    builder.append('[').append(array[start]);
    for (int i = start + 1; i < end; i++) {
      builder.append(", ").append(array[i]);
    }
    return builder.append(']').toString();
  }

  private static final long serialVersionUID = 0;
}
