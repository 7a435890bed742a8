/*
 * Builds aggregation requests from mutable message classes: each companion offers newBuilder,
 * which wraps a fresh message in a ProtoBuilder, and static setters that write into that message;
 * a caller creates a builder, calls f, sets fields and takes the message from b().
 * FirestoreService holds the descriptor for the aggregation call and turns a backend pipeline
 * answer into a PipelineSnapshot.
 */
package protos

import com.google.android.gms.common.api.internal.MethodDescriptor
import instances.FirestoreHandle
import pipeline.DocumentRef
import pipeline.PipelineResult
import pipeline.PipelineSnapshot
import pipeline.Timestamp

/** Builds one message in place; [f] would copy a shared message first (none is shared). */
class ProtoBuilder<T>(@JvmField var b: T) {
  fun f() {}

  /**
   * Returns the same object the setters changed, not a copy.
   */
  fun b(): T = b
}

/**
 * collectionId names the collection's last path segment; orderBy lists the field names to sort by.
 */
class StructuredQueryProto(val collectionId: String, val orderBy: List<String>)

/** A query encoded for a request: its parent resource and its structured query. */
class QueryTargetProto(private val parentPath: String, private val query: StructuredQueryProto) {
  fun queryProto() = query

  fun parent() = parentPath
}

class FieldReferenceProto {
  /**
   * Empty until setFieldPath writes it.
   */
  var fieldPath = ""

  companion object {
    fun newBuilder() = ProtoBuilder(FieldReferenceProto())

    fun setFieldPath(m: FieldReferenceProto, v: String) { m.fieldPath = v }
  }
}

class CountProto {
  companion object {
    /**
     * Every caller of getDefaultInstance gets this one CountProto, which has no fields.
     */
    private val DEFAULT = CountProto()

    fun getDefaultInstance() = DEFAULT
  }
}

class SumProto {
  var field: FieldReferenceProto? = null

  companion object {
    fun newBuilder() = ProtoBuilder(SumProto())

    fun setField(m: SumProto, v: FieldReferenceProto) { m.field = v }
  }
}

class AvgProto {
  var field: FieldReferenceProto? = null

  companion object {
    fun newBuilder() = ProtoBuilder(AvgProto())

    fun setField(m: AvgProto, v: FieldReferenceProto) { m.field = v }
  }
}

class AggregationProto {
  var count: CountProto? = null
  /**
   * No setter clears the others, so setting count and then sum leaves both set.
   */
  var sum: SumProto? = null
  var avg: AvgProto? = null
  /**
   * Empty until setAlias; the response is keyed by this alias.
   */
  var alias = ""

  companion object {
    fun newBuilder() = ProtoBuilder(AggregationProto())

    fun setCount(m: AggregationProto, v: CountProto) { m.count = v }

    fun setSum(m: AggregationProto, v: SumProto) { m.sum = v }

    fun setAvg(m: AggregationProto, v: AvgProto) { m.avg = v }

    fun setAlias(m: AggregationProto, v: String) { m.alias = v }
  }
}

class AggregationQueryProto {
  var query: StructuredQueryProto? = null
  /**
   * addAllAggregations appends, so two calls keep both batches in order.
   */
  val aggregations = ArrayList<AggregationProto>()

  companion object {
    fun newBuilder() = ProtoBuilder(AggregationQueryProto())

    fun setQuery(m: AggregationQueryProto, v: StructuredQueryProto) { m.query = v }

    fun addAllAggregations(m: AggregationQueryProto, v: List<AggregationProto>) { m.aggregations.addAll(v) }
  }
}

class AggregationRequestProto {
  var parent = ""
  var query: AggregationQueryProto? = null

  companion object {
    /**
     * getDefaultInstance returns this one shared object to every caller.
     */
    private val DEFAULT = AggregationRequestProto()

    fun newBuilder() = ProtoBuilder(AggregationRequestProto())

    fun getDefaultInstance() = DEFAULT

    fun setParent(m: AggregationRequestProto, v: String) { m.parent = v }

    fun setQuery(m: AggregationRequestProto, v: AggregationQueryProto) { m.query = v }
  }
}

/** The aggregate values by the aliases that the request sent. */
class AggregationResponseProto(val result: Map<String, Any?> = emptyMap()) {
  companion object {
    private val DEFAULT = AggregationResponseProto()

    fun getDefaultInstance() = DEFAULT
  }
}

object FirestoreService {
  /**
   * Volatile so a descriptor stored on one thread is seen by others; null until assigned.
   */
  @Volatile @JvmField var runAggregationQueryMethod: MethodDescriptor? = null

  /** Runs [stages] on [db]'s backend and reads its answer as a snapshot. */
  fun executePipeline(db: FirestoreHandle, stages: List<Any?>, options: Map<String, Any?>): PipelineSnapshot {
    val answer = db.backend.executePipeline(stages, options)
    // Keeps the backend's order, one PipelineResult per document with its path as reference and
    // its times wrapped as pipeline Timestamps.
    val results = answer.documents.map { PipelineResult(DocumentRef(it.path), Timestamp(it.createTime), Timestamp(it.updateTime), it.fields) }
    // A null executionTime stays null.
    return PipelineSnapshot(results, answer.executionTime?.let(::Timestamp))
  }
}
