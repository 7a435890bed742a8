/*
 * Moves error replies onto the main thread: error posts a task to a handler bound to the main
 * looper and returns at once, whichever thread calls it.
 */
package channel

import android.os.Handler
import android.os.Looper
import app.task.DispatchTask
import channels.MethodResult

/** Hands an error to [delegate] on the main thread, whichever thread reports it. */
class MainThreadResult(val delegate: MethodResult) {
  private val handler = Handler(Looper.getMainLooper())

  fun error(code: String, message: String?, details: Any?) {
    handler.post(DispatchTask(this, code, message, details, 8))
  }
}
