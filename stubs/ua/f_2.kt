// Stand-in for Crashlytics' I/O helper: closes quietly, logging a failure.
package ua

import android.util.Log
import java.io.Closeable
import java.io.IOException

object f_2 {
  @JvmStatic
  fun b(closeable: Closeable?, message: String) {
    try {
      closeable?.close()
    } catch (e: IOException) {
      Log.e("FirebaseCrashlytics", message, e)
    }
  }
}
