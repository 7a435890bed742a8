// Stand-in for the Flutter engine's basic message channel: it encodes a message with its codec
// and sends it through the messenger under its name.
package pipeline

import channels.MessageCodec
import channels.Messenger

class MessageChannel(private val messenger: Messenger, private val name: String, private val codec: MessageCodec, taskQueue: Any?) {
  fun send(message: Any?, reply: ((Any?) -> Unit)?) = messenger.send(name, codec.encode(message), reply)
}
