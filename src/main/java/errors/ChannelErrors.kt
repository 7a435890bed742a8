/*
 * Builds errors that carry a code and details beside the message, typed as Throwable.
 */
package errors

/** An error to or from the Dart side: a code, a message and details. */
class ChannelError(val code: String, message: String?, val details: Any?) : Exception(message)

object ChannelErrors {
  fun create(code: String, message: String?, details: Any?): Throwable = ChannelError(code, message, details)
}
