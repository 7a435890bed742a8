/*
 * Decodes document key paths and wire times into client values.
 */
package app.remote

import app.proto.ProtoTimestamp
import app.time.Timestamp

class Serializer {
    /** "rooms/a" → [rooms, a]; a key names a document, so it has an even, non-zero count of non-empty segments. */
    fun decodeKey(path: String): List<String> {
        val segments = path.split('/')
        // Example: "rooms/a" passes; "rooms" (odd count), "rooms//a" and "/rooms/a" (empty
        // segments) throw IllegalArgumentException.
        require(segments.size % 2 == 0 && "" !in segments) { "Invalid document key: $path" }
        return segments
    }

    companion object {
        /**
         * Copies seconds and nanos unchanged.
         */
        fun decodeTimestamp(p: ProtoTimestamp): Timestamp = Timestamp(p.seconds, p.nanos)
    }
}
