/*
 * Describes aggregations over a query and runs them: each field gives its alias, and fetch
 * dispatches the query and fields, then wraps the returned alias-keyed map in an AggregateSnapshot
 * that reads values by the same aliases.
 */
package pipeline

import aggregates.AggregateFieldList
import app.task.DispatchTask
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import corequery.CoreQuery
import instances.FirestoreHandle

/** One aggregation of a query; its result is found under [alias], e.g. "sum_total". */
abstract class AggregateField(private val path: String, op: String) {
  /**
   * Example: CountField gives "count", SumField("total", "sum") gives "sum_total".
   */
  val alias = if (path.isEmpty()) op else "${op}_$path"

  fun fieldPath() = path
}

class CountField : AggregateField("", "count")

class SumField(path: String, op: String) : AggregateField(path, op)

class AverageField(path: String, op: String) : AggregateField(path, op)

object FieldPaths {
  /** A dotted field path such as "a.b"; empty paths and segments are rejected. */
  fun parse(path: String?): String {
    // Example: "a.b" passes; null, "", ".a" and "a..b" throw IllegalArgumentException.
    require(path != null && path.split('.').none { it.isEmpty() }) { "Invalid field path ($path)" }
    return path
  }
}

/** The aggregate values of one run, by alias. */
class AggregateSnapshot(private val data: Map<String, Any?>) {
  /**
   * Throws if the map lacks a count entry.
   */
  fun count() = (data["count"] as Number).toLong()

  fun valueOf(field: AggregateField) = data[field.alias]

  /**
   * Null when the alias is missing; a non-Double value throws ClassCastException.
   */
  fun averageOf(field: AverageField) = data[field.alias] as Double?
}

/** The aggregations [fields] over [query], run on [handle]'s server. */
class AggregateQueryRef(private val handle: FirestoreHandle, private val query: CoreQuery, private val fields: AggregateFieldList) {
  @Suppress("UNCHECKED_CAST")
  fun fetch(): Task<AggregateSnapshot> {
    val source = TaskCompletionSource<Any?>()
    // run is called directly, so dispatch starts on the calling thread before fetch returns.
    DispatchTask(handle, query, fields, source, 9).run()
    // Runnable::run runs the continuation on whichever thread completes the source; a failure is
    // rethrown so the returned task fails with the same exception.
    return source.task.continueWith(Runnable::run) { task ->
      task.exception?.let { throw it }
      AggregateSnapshot(task.result as Map<String, Any?>)
    }
  }
}
