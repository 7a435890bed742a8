// Stand-in for the Flutter engine's reply to one method call. It hands the reply envelope to
// onReply once: [result] for success (a), null for not implemented (b), [code, message, details]
// for an error (c). As in the engine, a reply comes on the main thread and only once.
package pd

import android.os.Looper
import java.util.concurrent.atomic.AtomicBoolean

class j_2(private val onReply: (List<Any?>?) -> Unit) : ve.p_2 {
  private val replied = AtomicBoolean()

  fun a(result: Any?) = reply(listOf(result))

  fun b() = reply(null)

  fun c(code: String, message: String?, details: Any?) = reply(listOf(code, message, details))

  /**
   * The engine encodes this envelope to bytes with its method codec, but this stub passes the list
   * itself.
   */
  private fun reply(envelope: List<Any?>?) {
    check(Looper.getMainLooper().isCurrentThread) { "Methods marked with @UiThread must be executed on the main thread." }
    check(replied.compareAndSet(false, true)) { "Reply already submitted" }
    onReply(envelope)
  }
}
