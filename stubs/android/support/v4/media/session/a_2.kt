// Stand-in for the plugins' conversion helpers: Firebase Auth's error name to its Status (V), and
// the Firestore plugin's get options to SDK names and a query snapshot to its message (the stand-in
// backend keeps no server timestamps to apply them to).
package android.support.v4.media.session

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.c0_2
import pipeline.QuerySnapshotResult

object a_2 {
  @JvmStatic fun C(source: Any?) = (source as String).uppercase()

  @JvmStatic fun B(behavior: Any?) = (behavior as String).uppercase()

  @JvmStatic
  fun L(snapshot: QuerySnapshotResult, behavior: Any?) = snapshot.documents.map { mapOf("path" to it.path, "data" to it.fields) }

  /** The status of an error name ("ERROR_" optional); an unknown name gives 17499 with it as message. */
  @JvmStatic
  fun V(name: String?): Status {
    val code = c0_2.a.entries.firstOrNull { it.value.first == name || it.value.first == "ERROR_$name" }?.key
    return Status(code ?: 17499, name, null, null)
  }
}
