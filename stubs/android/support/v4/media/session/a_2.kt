// Stand-in for the Firestore plugin's message conversions: get options to SDK names, a query
// snapshot to its message (the stand-in backend keeps no server timestamps to apply them to).
package android.support.v4.media.session

import pipeline.QuerySnapshotResult

object a_2 {
  @JvmStatic fun C(source: Any?) = (source as String).uppercase()

  @JvmStatic fun B(behavior: Any?) = (behavior as String).uppercase()

  @JvmStatic
  fun L(snapshot: QuerySnapshotResult, behavior: Any?) = snapshot.documents.map { mapOf("path" to it.path, "data" to it.fields) }
}
