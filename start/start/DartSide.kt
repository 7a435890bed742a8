// The Dart side's part, for the start and the tests: sends method calls to the host's channels
// and waits for the replies, and serves files as content:// images to share into the app.
package start

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap
import host.FlutterHostActivity
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Stands in for the Dart side. Every wait runs the Robolectric main looper, where the host's
 * replies arrive.
 */
object DartSide {
  /** Runs the main looper until get() gives a value. */
  fun <T> waitFor(get: () -> T?): T {
    // Up to 3000 rounds with a 10 ms sleep each, about 30 seconds, before it gives up with no
    // answer.
    repeat(3000) {
      // Runs what was posted to the paused main looper, so callbacks waiting there can fire.
      shadowOf(Looper.getMainLooper()).idle()
      get()?.let { return it }
      Thread.sleep(10)
    }
    error("no answer")
  }

  /** The reply envelope: [result], null when not implemented, or [code, message, details]. */
  fun call(host: FlutterHostActivity, channel: String, method: String, args: Any? = null): List<Any?>? {
    // The envelope is wrapped in an array so that a null envelope, which means not implemented,
    // still ends the wait.
    var reply: Array<List<Any?>?>? = null
    host.invokeMethod(channel, ve.n_2(method, args), pd.j_2 { reply = arrayOf(it) })
    return waitFor { reply }[0]
  }
}

/** Serves content://start.photos/<absolute path>, typed by the file's extension. */
class PhotoProvider : ContentProvider() {
  override fun onCreate() = true

  /**
   * An extension that MimeTypeMap does not know gives a null type.
   */
  override fun getType(uri: Uri): String? =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(uri.path!!).extension.lowercase())

  /**
   * Opens the file read-only whatever mode is asked for.
   */
  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
    ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)

  /**
   * Only typing and opening files are served; the other operations return null or 0.
   */
  override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
  override fun insert(uri: Uri, values: ContentValues?) = null
  override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
  override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}
