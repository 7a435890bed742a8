/*
 * Shapes pipeline output for callers: each result holds its document reference, create and update
 * times, and fields, which FieldConverter reads with timestamps turned into Dates.
 */
package pipeline

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirestoreBackend
import java.util.Date

/** A point in time, in epoch milliseconds. */
class Timestamp(private val millis: Long) {
  /**
   * Example: Timestamp(0).toDate() is the epoch instant.
   */
  fun toDate() = Date(millis)
}

class DocumentRef(private val path: String) {
  fun fullPath() = path
}

/** Reads stored field values the caller's way: timestamps as dates. */
object FieldConverter {
  @Suppress("UNCHECKED_CAST")
  fun convert(fields: Any?) = (fields as Map<String, Any?>?)?.mapValues { (_, v) -> if (v is Timestamp) v.toDate() else v }
}

class PipelineResult(val reference: DocumentRef?, val createTime: Timestamp?, val updateTime: Timestamp?, val fields: Map<String, Any?>?) {
  val converter = FieldConverter
}

class PipelineSnapshot(val results: List<PipelineResult>, val executionTime: Timestamp?)

/** A query saved in a bundle under a name: the documents of [collection]. */
class NamedQuery(private val backend: FirestoreBackend, private val collection: String) {
  /** The stand-in backend has one store, so every source reads it. */
  fun get(source: Any?): Task<QuerySnapshotResult> = Tasks.forResult(QuerySnapshotResult(backend.collection(collection)))
}

class QuerySnapshotResult(val documents: List<FirestoreBackend.Doc>)

/**
 * These aliases let pipeline code name the shared error types without importing their packages.
 */
typealias ErrorCode = app.model.ErrorCode

typealias FirestoreError = app.errors.RemoteException
