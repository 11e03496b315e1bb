package app.bytes

import java.security.MessageDigest
import okio.ByteString.Companion.toByteString

/**
 * An immutable run of bytes, the base of [SegmentedByteString]. Text forms (hex, toString) come from
 * okio's public ByteString.
 */
open class ByteString(val data: ByteArray) {
  /** Cached [hashCode]; zero until computed. */
  @Transient var hash: Int = 0

  open val size: Int
    get() = data.size

  /**
   * A copy, so callers cannot change the bytes this string holds.
   */
  open fun toByteArray(): ByteArray = data.copyOf()

  open fun hex(): String = data.toByteString().hex()

  open fun toAsciiUppercase(): ByteString = ByteString(data.toByteString().toAsciiUppercase().toByteArray())

  /** Appends the first [byteCount] bytes to [buffer] as one shared segment. */
  open fun write(buffer: Buffer, byteCount: Int) {
    // The segment points into data with no copy; byteCount must not exceed size.
    val segment = SegmentBuffer(data, 0, byteCount, true)
    val head = buffer.head
    // An empty buffer gets a ring of one; otherwise the segment goes after head.prev, the last.
    if (head == null) {
      segment.prev = segment
      segment.next = segment
      buffer.head = segment
    } else {
      head.prev!!.push(segment)
    }
    buffer.size += byteCount.toLong()
  }

  open fun getByte(pos: Int): Byte = data[pos]

  /**
   * Bounds are tested first, so bad offsets give false instead of throwing: size 4, offset 2,
   * byteCount 3 fails 2 <= 1.
   */
  open fun rangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean =
    offset >= 0 && offset <= size - byteCount && otherOffset >= 0 && otherOffset <= other.size - byteCount &&
      arrayRangeEquals(offset, otherOffset, byteCount, data, other)

  /** True when the first [byteCount] bytes of this and [other] are the same. */
  open fun regionMatches(other: ByteString, byteCount: Int): Boolean = other.rangeEquals(0, data, 0, byteCount)

  open fun utf8(): String = String(data, Charsets.UTF_8)

  open fun digest(algorithm: String): ByteString = ByteString(MessageDigest.getInstance(algorithm).digest(data))

  override fun hashCode(): Int {
    if (hash == 0) hash = data.contentHashCode()
    return hash
  }

  override fun equals(other: Any?): Boolean =
    other === this || other is ByteString && other.size == size && other.rangeEquals(0, data, 0, size)

  override fun toString(): String = data.toByteString().toString()

  companion object {
    @JvmField val EMPTY = ByteString(ByteArray(0))
  }
}
