// Stand-in for the Firestore server: keeps documents in memory and answers pipelines, collection
// reads and aggregation calls computed over them, stamped with its read time.
package com.google.firebase.firestore

import com.google.android.gms.common.api.internal.MethodDescriptor
import protos.AggregationRequestProto
import protos.AggregationResponseProto

class FirestoreBackend(var readTime: Long? = System.currentTimeMillis()) {
  class Doc(val path: String, val fields: Map<String, Any?>, val createTime: Long, val updateTime: Long)

  class PipelineAnswer(val documents: List<Doc>, val executionTime: Long?)

  val documents = ArrayList<Doc>()

  /** The documents directly in [collection]: "orders" holds "orders/o1". */
  fun collection(collection: String) = documents.filter { it.path.substringBeforeLast('/') == collection }

  /** Runs a pipeline whose first stage names its collection: {"collection": "orders"}. */
  fun executePipeline(stages: List<Any?>, options: Map<String, Any?>) =
    PipelineAnswer(collection((stages.first() as Map<*, *>)["collection"] as String), readTime)

  /** Opens a call of [method]: a function from request to response. Only RunAggregationQuery is served. */
  fun newCall(method: MethodDescriptor): (Any?) -> Any? = { request ->
    check(method.fullMethodName == "google.firestore.v1.Firestore/RunAggregationQuery") { "Unimplemented ${method.fullMethodName}" }
    aggregate(request as AggregationRequestProto)
  }

  private fun aggregate(request: AggregationRequestProto): AggregationResponseProto {
    val query = request.query!!
    val parent = request.parent.substringAfter("/documents").trimStart('/')
    val docs = collection(listOf(parent, query.query!!.collectionId).filter { it.isNotEmpty() }.joinToString("/"))
    return AggregationResponseProto(query.aggregations.associate { agg ->
      val field = (agg.sum?.field ?: agg.avg?.field)?.fieldPath
      // A field holding a non-number throws ClassCastException here, while Firestore's sum and
      // average skip values that are not numbers.
      val values = docs.mapNotNull { (it.fields[field] as Number?)?.toDouble() }
      agg.alias to when {
        agg.count != null -> docs.size.toLong()
        // The sum here is always a Double, while Firestore gives an integer when every summed
        // value is an integer and the total does not overflow.
        agg.sum != null -> values.sum()
        else -> if (values.isEmpty()) null else values.average()
      }
    })
  }
}
