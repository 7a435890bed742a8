/*
 * Prepares a photo path on a background thread and hands the outcome to result through
 * runOnUiThread.
 */
package tasks

import pd.j_2
import ru.velderen.mechta_online.MainActivity

/**
 * Runs a photo job off the main thread and replies on it. Kind 2 prepares a photo for upload.
 */
class ActivityTask(val path: String?, val activity: MainActivity, val result: j_2, val kind: Int) : Runnable {
  override fun run() {
    // Any kind but 2 only calls result.b on the UI thread.
    if (kind != 2) {
      activity.runOnUiThread { result.b() }
      return
    }
    try {
      // A null path skips the scaling and replies with null.
      val uploadPath = path?.let { MainActivity.downscaleAndRotate(it) }
      activity.runOnUiThread { result.a(uploadPath) }
    } catch (e: Exception) {
      // Errors reply with code "prepare_image" and the exception's message.
      activity.runOnUiThread { result.c("prepare_image", e.message, null) }
    }
  }
}
