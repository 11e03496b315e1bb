package app.bytes

/** A byte queue kept as a circular list of segments; [head] is the first, head.prev the last. */
class Buffer {
  var head: SegmentBuffer? = null
  /**
   * Total bytes over all segments; an empty buffer has head null and size 0.
   */
  var size: Long = 0L
}

/** The bytes data[pos until limit]; [shared] segments point into an array that others also use. */
class SegmentBuffer(val data: ByteArray, var pos: Int, var limit: Int, val shared: Boolean) {
  var next: SegmentBuffer? = null
  var prev: SegmentBuffer? = null

  /** Links [segment] in after this one and returns it. */
  fun push(segment: SegmentBuffer): SegmentBuffer {
    segment.prev = this
    segment.next = next
    // this must already be in a ring; a lone segment must first point to itself, as
    // ByteString.write does.
    next!!.prev = segment
    next = segment
    return segment
  }
}
