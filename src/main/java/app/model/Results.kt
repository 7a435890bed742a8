/*
 * Defines the client's result shapes: items decoded from a stream, the snapshot they end up in,
 * and the request that collects them until completion.
 */
package app.model

import app.time.Timestamp
import com.google.android.gms.tasks.TaskCompletionSource

enum class ErrorCode { OK, UNAVAILABLE, UNAUTHENTICATED }

/** A result's document: its key path segments and the database handle that owns it. */
data class ItemReference(val key: List<String>, val owner: Any?)

data class ResultItem(
    val database: String,
    val ref: ItemReference?,
    val data: Map<String, Any?>,
    val version: Timestamp?,
    val deletedTime: Timestamp?
)

/**
 * executionTime is nullable, so a snapshot may carry no time.
 */
data class ResultSnapshot(val executionTime: Timestamp?, val items: List<ResultItem>)

/** One streamed request: items gather in [results] until [taskSource] completes it. */
class ResultRequest(val database: String, val source: Source) {
    val results = mutableListOf<ResultItem>()
    /**
     * Waiters read taskSource.task; it completes once, since a second setResult on a
     * TaskCompletionSource throws.
     */
    val taskSource = TaskCompletionSource<ResultSnapshot>()

    class Source(val owner: Any?)
}
