package runtime

/** Where an event goes: the backend registered under [backendName]. */
data class TransportContext(val backendName: String)

/** An event to send, with the extras its backend adds. */
data class EventInternal(val payload: String, val extras: Map<String, String> = emptyMap())
