package app.bytes

import java.util.concurrent.TimeUnit
import okio.Timeout

// A timeout that ignores every setting and never fires.
class NoOpTimeout
  : Timeout()
{
  // Setters return the same instance so chained calls still work, and throwIfReached never throws.
  override fun timeout(timeout: Long, unit: TimeUnit) = this
  override fun deadlineNanoTime(deadlineNanoTime: Long) = this
  override fun throwIfReached() = Unit
}
