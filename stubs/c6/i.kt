// Stand-in for Crashlytics' settings controller: context b, instance ids c, parser d, settings
// fetch e (the network call), cache file f, the current settings R and their task S.
package c6

import android.util.Log
import org.json.JSONObject

class i {
  @JvmField var b: Any? = null
  @JvmField var c: Any? = null
  @JvmField var d: Any? = null
  @JvmField var e: (() -> JSONObject?)? = null
  @JvmField var f: Any? = null
  @JvmField var R: Any? = null
  @JvmField var S: Any? = null

  companion object {
    @JvmStatic
    fun i(json: JSONObject, message: String) {
      if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) Log.d("FirebaseCrashlytics", message + json)
    }
  }
}
