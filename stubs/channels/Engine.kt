// Stand-ins for the Flutter engine's side of the channels: a method call's result, the binary
// messenger, a message codec and an event stream's sink.
package channels

/**
 * Has no notImplemented(), unlike Flutter's MethodChannel.Result.
 */
interface MethodResult {
  fun success(result: Any?)

  fun error(code: String, message: String?, details: Any?)
}

fun interface Messenger { fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) }

fun interface MessageCodec { fun encode(message: Any?): Any? }

fun interface EventSink { fun success(event: Any?) }
