/*
 * Replies to Dart with a point from inside a coroutine.
 */
package location

import channels.MethodResult
import geo.GeoPoint
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Replies with [point] as {latitude, longitude}; kind 7 is the current-position reply. */
class PositionReply(private val result: MethodResult, private val point: GeoPoint, continuation: Continuation<*>?, kind: Int) :
  suspend (CoroutineScope) -> Unit {
  /**
   * Example: GeoPoint(55.7, 37.6) replies {latitude=55.7, longitude=37.6}.
   */
  override suspend fun invoke(scope: CoroutineScope) =
    result.success(mapOf("latitude" to point.latitude, "longitude" to point.longitude))
}
