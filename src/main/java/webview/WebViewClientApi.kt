/*
 * Links native web-view client objects to Dart: InstanceManager gives each object an id, the
 * registrar's codec swaps known objects for their ids before sending, and ReplyHandler turns Dart
 * replies into Results.
 */
package webview

import channels.MessageCodec
import channels.Messenger
import errors.ChannelErrors
import java.util.IdentityHashMap

/** The native side of a Dart WebViewClient, reached through [api]. */
class HolderC(val api: ClientApi)

class ClientApi(val registrar: Registrar)

class Registrar(val instanceManager: InstanceManager, val messenger: Messenger) {
  /** Sends each instance that the manager holds as its identifier. */
  fun codec() = MessageCodec { message -> (message as List<*>).map { instanceManager.identifierOf(it) ?: it } }
}

/** The native objects that the Dart side knows, each under an identifier. */
class InstanceManager {
  /**
   * Keyed by identity, so two equal but distinct objects get separate ids.
   */
  private val ids = IdentityHashMap<Any, Long>()

  /**
   * An instance already held keeps its id; new ids count up from the map size, e.g. the third new
   * instance gets 2.
   */
  fun addInstance(instance: Any): Long = synchronized(ids) { ids.getOrPut(instance) { ids.size.toLong() } }

  fun containsInstance(instance: Any?) = synchronized(ids) { ids.containsKey(instance) }

  fun identifierOf(instance: Any?) = synchronized(ids) { ids[instance] }
}

/** Turns the Dart side's reply into [callback]'s result: null if no handler, [code, message, details] an error. */
class ReplyHandler(private val callback: (Result<Unit>) -> Unit, kind: Int) : (Any?) -> Unit {
  override fun invoke(reply: Any?) {
    val error = when {
      // A null reply means the channel never answered.
      reply == null -> ChannelErrors.create("channel-error", "Unable to establish connection on channel.", "")
      // A one-element list counts as success; a longer one reads code, message and details from
      // positions 0 to 2.
      reply is List<*> && reply.size > 1 -> ChannelErrors.create(reply[0] as String, reply[1] as String?, reply[2])
      else -> null
    }
    callback(if (error == null) Result.success(Unit) else Result.failure(error))
  }
}
