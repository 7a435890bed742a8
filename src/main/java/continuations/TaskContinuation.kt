/*
 * Continues a task in one of two ways chosen by kind, after first rethrowing any failure of the
 * task.
 */
package continuations

import com.google.android.gms.common.api.internal.MethodDescriptor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirestoreBackend
import protos.AggregationResponseProto

/**
 * Kind 26 opens a call of method [b] on the channel the task gives; kind 25 turns an aggregation
 * response into a map by the caller's aliases, with [b] the map from sent to caller's alias.
 */
class TaskContinuation(private val kind: Int, a: Any?, private val b: Any?) : Continuation<Any?, Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun then(task: Task<Any?>): Any? {
    // Rethrowing keeps a failed task failed, so neither branch reads a missing result.
    task.exception?.let { throw it }
    if (kind == 26) return Tasks.forResult((task.result as FirestoreBackend).newCall(b as MethodDescriptor))
    val values = (task.result as AggregationResponseProto).result
    // Example: b {"aggregate_0": "sum_total"} and result {"aggregate_0": 12} give {"sum_total":
    // 12}; a sent alias absent from the response maps to null.
    return (b as Map<String, String>).entries.associate { (sent, alias) -> alias to values[sent] }
  }
}
