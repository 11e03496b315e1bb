/*
 * Checks that a byte string split over two arrays, with the second read from an offset, gives the
 * same hex, bytes, equality both ways and hash as the same five bytes held in one array.
 */
package app.bytes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SegmentedByteStringTest {
  @Test
  public void hexAndEqualityReadAcrossSegments() {
    // bytes 1 2 | 3 4 5, the second segment starting at index 1 of its array
    SegmentedByteString segmented = new SegmentedByteString(
        new byte[][] {{1, 2}, {9, 3, 4, 5}}, new int[] {2, 5, 0, 1});
    ByteString plain = new ByteString(new byte[] {1, 2, 3, 4, 5});
    assertEquals("0102030405", segmented.hex());
    // Index 3 falls in the second segment, one past its start; since that segment begins at index
    // 1 of {9, 3, 4, 5}, the read lands on index 2, which holds 4.
    assertEquals(4, segmented.getByte(3));
    assertTrue(segmented.equals(plain));
    assertTrue(plain.equals(segmented));
    assertEquals(plain.hashCode(), segmented.hashCode());
    assertFalse(segmented.equals(new ByteString(new byte[] {1, 2, 3, 4, 6})));
  }
}
