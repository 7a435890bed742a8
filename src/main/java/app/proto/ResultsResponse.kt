/*
 * Mirrors a streamed wire response whose optional times read as zero when unset, with has* checks
 * to tell an absent time from a real one.
 */
package app.proto

/** Wire form of a time; unset fields read as zero. */
data class ProtoTimestamp(val seconds: Long = 0, val nanos: Int = 0)

/** One streamed response: an optional execution time and a batch of items. */
class ResultsResponse(private val executionTime: ProtoTimestamp?, private val results: List<Item>) {
    fun hasExecutionTime() = executionTime != null
    /**
     * Example: a response built with null gives hasExecutionTime false and getExecutionTime (0,
     * 0), the same value as an explicit zero time.
     */
    fun getExecutionTime() = executionTime ?: ProtoTimestamp()
    fun getResults() = results

    class Item(
        private val name: String,
        private val data: Map<String, Any?> = emptyMap(),
        private val version: ProtoTimestamp? = null,
        private val deletedTime: ProtoTimestamp? = null
    ) {
        fun getName() = name
        fun getData() = data
        fun hasVersion() = version != null
        /**
         * Check hasVersion first; an unset version and a zero one both read (0, 0).
         */
        fun getVersion() = version ?: ProtoTimestamp()
        fun hasDeletedTime() = deletedTime != null
        /**
         * Same rule here: only hasDeletedTime tells an unset time from a zero one.
         */
        fun getDeletedTime() = deletedTime ?: ProtoTimestamp()
    }
}
