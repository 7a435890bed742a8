/*
 * Runs pipelines on the client and wraps pipelines and queries as targets and stages; matches
 * folds the stage list over the documents, filtering on each WhereStage, sorting on each
 * OrderByStage and passing any other stage through.
 */
package pipeline

import model.Document
import sorting.SortKeyFactory
import stage.OrderByStage
import stage.SortFieldComparator
import stage.WhereStage
import target.Target

/** A pipeline run on the client: its stages apply in order. */
data class RealtimePipeline(val stages: List<Any>) {
  fun stages(): List<Any> = stages

  fun matches(docs: List<Document>): List<Document> =
    stages.fold(docs) { acc, stage ->
      when (stage) {
        is WhereStage -> acc.filter(stage.condition)
        is OrderByStage -> acc.sortedWith(SortFieldComparator(stage.fields, SortKeyFactory(this)))
        else -> acc
      }
    }
}

/** A plain query: its filter and its ordering; it is its own target. */
class FilterQuery(private val where: (Document) -> Boolean, private val order: Comparator<Document>) : Target {
  fun comparator() = order

  fun matches(doc: Document) = where(doc)

  /**
   * Returning itself lets a FilterQuery stand wherever a Target is needed.
   */
  fun toTarget(): Target = this
}

data class SortTarget(val pipeline: RealtimePipeline) : Target

data class FilterTarget(val target: Target) : Target

class SortStage(val pipeline: RealtimePipeline) : PipelineStage() {
  override fun toString() = "SortStage($pipeline)"
}

class FilterStage(val filterStage: FilterQuery) : PipelineStage() {
  override fun toString() = "FilterStage($filterStage)"
}
