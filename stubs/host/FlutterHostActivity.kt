// Stand-in for the Flutter engine's host activity (FlutterActivity with its binary messenger):
// a method-channel registry. The subclass registers its handlers in configureChannels() when the
// activity is created; the Dart side's stand-in (the start command, tests) sends a method call to
// a named channel with invokeMethod and gets the reply on the main thread. As the plugin
// registrant, it registers share_plus's handler and forwards activity results to its manager.
package host

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler

open class FlutterHostActivity : Activity() {
  private val channels = HashMap<String, ve.o_2>()
  private var shareManager: be.c_2? = null
  private var share: b6.c_2? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val manager = be.c_2(application)
    val plugin = b6.c_2(application, this, manager)
    shareManager = manager
    share = plugin
    setMethodCallHandler("dev.fluttercommunity.plus/share", app.bridge.TaggedDispatcher(plugin, manager))
    configureChannels()
  }

  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    shareManager?.onActivityResult(requestCode, resultCode, data)
  }

  override fun onDestroy() {
    share?.c = null
    super.onDestroy()
  }

  /** Where the subclass registers its method-call handlers. */
  open fun configureChannels() {}

  fun setMethodCallHandler(channel: String, handler: ve.o_2?) {
    if (handler == null) channels.remove(channel) else channels[channel] = handler
  }

  /** Delivers a call from the Dart side on the main thread, as the engine does. */
  fun invokeMethod(channel: String, call: ve.n_2, result: pd.j_2) {
    Handler(mainLooper).post {
      val handler = channels[channel]
      if (handler == null) {
        result.b()
      } else {
        try {
          handler.onMethodCall(call, result)
        } catch (e: RuntimeException) {
          result.c("error", e.message, null)
        }
      }
    }
  }
}
