/*
 * Checks that SyncResultCallback folds the responses it receives into a ResultSnapshot on the
 * request's task once onComplete brings an OK status, and fails that task with a RemoteException
 * for any other status. The responses must arrive before onComplete, because onComplete is what
 * settles the task.
 */
package app.tasks

import app.errors.RemoteException
import app.model.ErrorCode
import app.model.ItemReference
import app.model.ResultItem
import app.model.ResultRequest
import app.model.ResultSnapshot
import app.proto.ProtoTimestamp
import app.proto.ResultsResponse
import app.proto.ResultsResponse.Item
import app.remote.Serializer
import app.status.CallStatus
import app.time.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Test

class SyncResultCallbackTest {
  private var unauthenticated = 0
  private val request = ResultRequest("db", ResultRequest.Source("owner"))
  /**
   * The client's callback only bumps unauthenticated; the failures test shows it runs for
   * UNAUTHENTICATED and not for UNAVAILABLE.
   */
  private val callback = SyncResultCallback(RemoteClient(Serializer()) { unauthenticated++ }, request)

  @Test
  fun collectsSnapshot() {
    // The name "rooms/a" splits on slashes into the path rooms, a under the request's owner.
    callback.onResponse(ResultsResponse(ProtoTimestamp(100), listOf(Item("rooms/a", mapOf("x" to 1), ProtoTimestamp(5)))))
    // A null read time does not clear the 100 from the first response, and an empty name gives an
    // item with no reference.
    callback.onResponse(ResultsResponse(null, listOf(Item("", deletedTime = ProtoTimestamp(7)))))
    callback.onComplete(CallStatus(ErrorCode.OK))
    val items = listOf(
      ResultItem("db", ItemReference(listOf("rooms", "a"), "owner"), mapOf("x" to 1), Timestamp(5, 0), null),
      ResultItem("db", null, emptyMap(), null, Timestamp(7, 0))
    )
    assertEquals(ResultSnapshot(Timestamp(100, 0), items), request.taskSource.task.result)
    val empty = ResultRequest("db", ResultRequest.Source(null))
    SyncResultCallback(RemoteClient(Serializer()) {}, empty).onComplete(CallStatus(ErrorCode.OK))
    // With no responses, an OK completion still settles the task, with a null time and no items.
    assertEquals(ResultSnapshot(null, emptyList()), empty.taskSource.task.result)
  }

  @Test
  fun failures() {
    callback.onComplete(CallStatus(ErrorCode.UNAVAILABLE, "down"))
    // A non-OK status fails the task with the status message as the exception's message.
    assertEquals("down", request.taskSource.task.exception?.message)
    assertEquals(0, unauthenticated)
    val other = ResultRequest("db", ResultRequest.Source(null))
    SyncResultCallback(RemoteClient(Serializer()) { unauthenticated++ }, other).onComplete(CallStatus(ErrorCode.UNAUTHENTICATED))
    assertEquals(ErrorCode.UNAUTHENTICATED, (other.taskSource.task.exception as RemoteException).code)
    assertEquals(1, unauthenticated)
  }
}
