package app.bytes

/** Throws when [offset] and [byteCount] do not lie inside an array of [size] bytes. */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
  // (offset or byteCount) is negative when either is; size - offset avoids overflowing offset +
  // byteCount. Example: size 10, offset 8, byteCount 3 throws since 2 < 3.
  if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
    throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
  }
}

/** True when a[aOffset ..] and b[bOffset ..] hold the same [byteCount] bytes. */
fun arrayRangeEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
  for (i in 0 until byteCount) {
    if (a[i + aOffset] != b[i + bOffset]) return false
  }
  return true
}

/** Index of the segment that holds byte [pos]: the first whose end offset is past it. */
fun SegmentedByteString.segment(pos: Int): Int {
  // directory holds end offsets. With [3, 7], pos 2 finds 3 at 0; pos 3 searches 4, inserts at 1,
  // giving segment 1.
  val i = directory.binarySearch(pos + 1, 0, segments.size)
  return if (i >= 0) i else i.inv()
}
