/*
 * Gives sort keys as plain field reads, so __name__ sorts by document key.
 */
package sorting

import model.Document
import pipeline.RealtimePipeline

/** Gives a document's sort key for a field within [pipeline]. */
class SortKeyFactory(val pipeline: RealtimePipeline) {
  fun of(doc: Document, field: String): Any? = doc[field]
}
