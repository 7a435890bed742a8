/*
 * Holds the plugin's mutable state; reportFailure hands an exception to a reply callback as a
 * failed Result.
 */
package crashlytics

import channels.EventSink
import replies.ReplyCallback

/** The crash-report plugin: a build id that replaces the reported one, and the Dart event sink. */
class CrashlyticsPlugin(var buildIdOverride: String? = null, var eventSink: EventSink? = null) {
  companion object {
    fun reportFailure(callback: ReplyCallback, e: Exception) = callback.invoke(Result.failure(e))
  }
}
