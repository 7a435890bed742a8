/*
 * Collects streamed result responses into the request and settles its task when the stream ends.
 * Each onResponse call decodes items and appends them to request.results, replacing executionTime
 * whenever a response carries one; onComplete then resolves request.taskSource with a snapshot of
 * everything gathered, or fails it with an exception built from the status.
 */
package app.tasks

import app.errors.Exceptions
import app.model.ErrorCode
import app.model.ItemReference
import app.model.ResultItem
import app.model.ResultRequest
import app.model.ResultSnapshot
import app.proto.ResultsResponse
import app.remote.Serializer
import app.status.CallStatus
import app.stream.StreamCallback
import app.text.Strings
import app.time.Timestamp

class SyncResultCallback(
    client: RemoteClient,
    request: ResultRequest
) : StreamCallback() {

    val client = client
    val request = request
    /**
     * Set only when a response carries an execution time; a successful completion without one
     * gives a snapshot with none.
     */
    var executionTime: Timestamp? = null


    override fun onResponse(response: Any) {
        response as ResultsResponse
        if (response.hasExecutionTime()) {
            executionTime = Serializer.decodeTimestamp(response.getExecutionTime())
        }
        response.getResults().forEach {
            val path = it.getName()
            // An empty name yields an item with no reference rather than a decode attempt.
            val resource = if (Strings.isEmpty(path)) null else client.serializer.decodeKey(path)
            val data = it.getData()
            // A missing version or deleted time stays null instead of being decoded.
            val version = if (it.hasVersion()) Serializer.decodeTimestamp(it.getVersion()) else null
            val deletedTime = if (it.hasDeletedTime()) Serializer.decodeTimestamp(it.getDeletedTime()) else null
            request.results.add(
                ResultItem(
                    request.database,
                    resource?.let { r -> ItemReference(r, request.source.owner) },
                    data,
                    version,
                    deletedTime
                )
            )
        }
    }

    override fun onComplete(status: CallStatus) {
        if (status.isOk()) {
            // Receives request.results as filled by every earlier onResponse call.
            request.taskSource.setResult(ResultSnapshot(executionTime, request.results))
        } else {
            val ex = Exceptions.fromStatus(status)
            // An unauthenticated failure is reported to the client's auth handler.
            if (ex.code == ErrorCode.UNAUTHENTICATED) {
                client.authHandler.handleUnauthenticated()
            }
            // The task fails even after the auth handler has run.
            request.taskSource.setException(ex)
        }
    }
}
