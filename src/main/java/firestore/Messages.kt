/*
 * Defines the messages passed between Dart and Firestore calls, plus a cache of Firestore handles
 * by app name that calls reach through getFirestore.
 */
package firestore

import instances.FirestoreHandle

/** The Dart side's reply to one Firestore call. */
interface PigeonResult {
  fun success(result: Any?)

  fun error(error: Throwable)
}

data class FirestoreAppMessage(val appName: String)

enum class AggregateSource { SERVER, CACHE }

enum class AggregateType { COUNT, SUM, AVERAGE }

data class AggregateQueryMessage(val type: AggregateType, val fieldPath: String? = null)

/**
 * Every field is nullable and mutable, so a reply can be filled one field at a time.
 */
data class AggregateResultMessage(var type: AggregateType? = null, var fieldPath: String? = null, var value: Double? = null)

data class PipelineResultMessage(var path: String? = null, var createTime: Long? = null, var updateTime: Long? = null, var data: Map<String, Any?>? = null)

data class PipelineSnapshotMessage(var results: List<PipelineResultMessage>? = null, var executionTime: Long? = null)

/** Where a read goes ("server", "cache", "default") and how unset server timestamps read. */
data class GetOptionsMessage(val source: String, val timestampBehavior: String)

object FirestorePlugin {
  /** Each app's Firestore, by app name. */
  val instanceCache = HashMap<String, FirestoreHandle>()

  /**
   * getValue throws NoSuchElementException for an app with no cached handle; writers must lock
   * instanceCache too for this lock to hold.
   */
  fun getFirestore(app: FirestoreAppMessage) = synchronized(instanceCache) { instanceCache.getValue(app.appName) }
}
