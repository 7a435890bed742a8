/*
 * Holds one app's Firestore and answers named-query lookups from loaded bundles.
 */
package instances

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirestoreBackend
import pipeline.NamedQuery

/** One app's Firestore: its core [client], its backend and the named queries its bundles loaded. */
class FirestoreHandle(val client: Any?, val backend: FirestoreBackend) {
  val namedQueries = HashMap<String, NamedQuery>()

  /**
   * Answers at once from the map; an unknown name yields a task holding null, not a failed task.
   */
  fun namedQuery(name: String): Task<NamedQuery?> = Tasks.forResult(namedQueries[name])
}
