/*
 * Represents one byte string spread over several arrays without joining them. The directory maps
 * each logical position to a segment and to an index inside that segment's array. Reads,
 * comparisons, hashing and digests walk the segments in order, using the end offsets in the first
 * half of the directory and the start positions in the second half. Operations without a
 * per-segment path, such as hex and toString, first build one contiguous copy with copyToArray and
 * then delegate to a plain ByteString.
 */
package app.bytes

import java.security.MessageDigest
import kotlin.math.min

/** A ByteString with the internals of its segmentation exposed. */
class SegmentedByteString(
  /** The byte arrays that hold the bytes of this string, one per segment. */
  @Transient val segments: Array<ByteArray>,

  /**
   * The first half holds the end offset of each segment within this string, like `[100, 200, 300]`.
   * The second half holds the position where each segment's bytes start within its array.
   */
  @Transient val directory: IntArray,
) : ByteString(ByteString.EMPTY.data) {

  /**
   * The last end offset is the total length. With end offsets [100, 200, 300], the size is 300.
   */
  override val size: Int
    get() = directory[segments.size - 1]

  override fun toByteArray(): ByteArray = copyToArray()
  override fun hex(): String = ByteString(copyToArray()).hex()
  override fun toAsciiUppercase(): ByteString = ByteString(copyToArray()).toAsciiUppercase()
  /**
   * Links each segment into the buffer's circular list as a shared SegmentBuffer over the original
   * array, so no bytes are copied. An empty buffer gets a single node that points to itself.
   */
  override fun write(buffer: Buffer, byteCount: Int) {
    var offset = 0
    var s = segment(0)
    while (offset < byteCount) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val pos = directory[segments.size + s] + offset - segmentOffset
      val limit = min(byteCount, nextSegmentOffset - segmentOffset + segmentOffset) - offset
      val segmentBuffer = SegmentBuffer(segment, pos, pos + limit, true)
      val head = buffer.head
      if (head == null) {
        segmentBuffer.prev = segmentBuffer
        segmentBuffer.next = segmentBuffer
        buffer.head = segmentBuffer
      } else {
        head.prev!!.push(segmentBuffer)
      }
      offset += limit
      s++
    }
    // The buffer's size grows once by byteCount after every segment has been linked.
    buffer.size += byteCount.toLong()
  }
  override fun getByte(pos: Int): Byte {
    // Fails if pos is outside 0 until size.
    checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1)
    val s = segment(pos)
    val segmentOffset = if (s == 0) 0 else directory[s - 1]
    val segmentPos = directory[segments.size + s]
    val segment = segments[s]
    // With end offsets [100, 200, 300] and start positions [5, 10, 0], position 150 falls in
    // segment 1, so the byte is read at 150 - 100 + 10 = 60 in that array.
    return segment[pos - segmentOffset + segmentPos]
  }

  override fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
    var i = offset
    var j = otherOffset
    // An out-of-range request returns false instead of throwing.
    if ((i < 0 || i > size - byteCount || j < 0 || j > other.size - byteCount)) return false
    val endOffset = byteCount + offset
    var s = segment(i)
    while (i < endOffset) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val segmentPos = directory[segments.size + s]
      // Compares at most up to the end of this segment, clipped at the end of the requested range,
      // and then moves on to the next segment.
      val limit = min(endOffset, nextSegmentOffset - segmentOffset + segmentOffset) - i
      if (!arrayRangeEquals(segmentPos + (i - segmentOffset), j, limit, segment, other)) {
        return false
      }
      j += limit
      i += limit
      s++
    }
    return true
  }

  override fun regionMatches(other: ByteString, byteCount: Int): Boolean {
    var i = 0
    var j = 0
    if (size - byteCount < 0) return false
    var s = segment(0)
    while (i < byteCount) {
      val segmentOffset = if (s == 0) 0 else directory[s - 1]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      val segmentPos = directory[segments.size + s]
      val limit = min(byteCount, nextSegmentOffset - segmentOffset + segmentOffset) - i
      if (!other.rangeEquals(j, segment, segmentPos + (i - segmentOffset), limit)) {
        return false
      }
      j += limit
      i += limit
      s++
    }
    return true
  }

  fun copyToArray(): ByteArray {
    val result = ByteArray(size)
    var resultPos = 0
    var segmentOffset = 0
    var s = 0
    while (s < segments.size) {
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      // Each segment adds its end offset minus the previous end offset. With [100, 200, 300], that
      // is 100 bytes each.
      val byteCount = nextSegmentOffset - segmentOffset
      segment.copyInto(result, resultPos, segmentPos, segmentPos + byteCount)
      resultPos += byteCount
      s++
      segmentOffset = nextSegmentOffset
    }
    return result
  }

  override fun utf8(): String = throw NullPointerException()

  override fun digest(algorithm: String): ByteString {
    val messageDigest = MessageDigest.getInstance(algorithm)
    var pos = 0

    for (s in segments.indices) {
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      // Feeds only this segment's live bytes, starting at its start position, so the digest equals
      // one taken over the contiguous bytes.
      messageDigest.update(segment, segmentPos, nextSegmentOffset - pos)
      pos = nextSegmentOffset
    }

    return ByteString(messageDigest.digest())
  }

  override fun hashCode(): Int {
    val result = hash
    // The hash is cached, with 0 meaning not yet computed, so a string whose hash really is 0 is
    // recomputed on each call.
    if (result != 0) return result
    var hashCode = 1
    var pos = 0

    for (s in segments.indices) {
      val segmentPos = directory[segments.size + s]
      val nextSegmentOffset = directory[s]
      val segment = segments[s]
      var i = segmentPos
      val limit = segmentPos + nextSegmentOffset - pos
      while (i < limit) {
        hashCode = 31 * hashCode + segment[i]
        i++
      }
      pos = nextSegmentOffset
    }

    hash = hashCode
    return hashCode
  }

  override fun equals(other: Any?): Boolean = when {
    other === this -> true
    // The size check comes first, so regionMatches is only run when the lengths are equal.
    other is ByteString && other.size == size && regionMatches(other, size) -> true
    else -> false
  }

  override fun toString(): String = ByteString(copyToArray()).toString()

  /** Replace object with ordinary ByteString for serialization. */
  private fun writeReplace(): Any = ByteString(copyToArray())
}
