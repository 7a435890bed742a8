package pipeline

import comparison.ComparatorAdapter
import model.Document
import sorting.SortKeyFactory
import stage.OrderByStage
import stage.SortFieldComparator
import target.Target
import util.Assert

/**
 * Base of [SortStage] and [FilterStage]; gives each one's ordering, document matching and target.
 */
sealed class PipelineStage {
  /**
   * A SortStage takes its ordering from the pipeline's last OrderByStage and fails when the
   * pipeline has none.
   */
  fun getComparator(): Comparator<Document> {
    return when (this) {
      is SortStage -> {
        // The last sort stage of the pipeline decides the ordering.
        val lastSort =
          pipeline.stages().findLast { it is OrderByStage } as OrderByStage?
            ?: Assert.fail(
              "RealtimePipeline must contain at least one Sort stage (ensured by RewriteStages)."
            )
        SortFieldComparator(lastSort.fields, SortKeyFactory(pipeline))
      }
      is FilterStage -> {
        ComparatorAdapter(filterStage.comparator())
      }
    }
  }

  /**
   * A SortStage runs its whole pipeline on a one-document list, so every stage applies, not only
   * the sort.
   */
  fun matchesDocument(doc: Document): Boolean {
    return when (this) {
      is SortStage -> {
        // The document matches when running the pipeline on it alone yields a result.
        !pipeline
          .matches(listOf(doc))
          .isEmpty()
      }
      is FilterStage -> {
        filterStage.matches(doc)
      }
    }
  }

  fun toTarget(): Target {
    return when (this) {
      is SortStage -> {
        SortTarget(pipeline)
      }
      is FilterStage -> {
        FilterTarget(filterStage.toTarget())
      }
    }
  }

  /**
   * Each subclass must give its own text form.
   */
  abstract override fun toString(): String
}
