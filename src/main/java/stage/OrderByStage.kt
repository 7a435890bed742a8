/*
 * Defines pipeline stages for filtering and ordering, and the comparator that applies a list of
 * sort fields.
 */
package stage

import model.Document
import sorting.SortKeyFactory

/**
 * Ascending unless descending is set.
 */
data class SortField(val field: String, val descending: Boolean = false)

/** Keeps the documents that match [condition]. */
class WhereStage(val condition: (Document) -> Boolean)

/** Orders the documents by [fields], the first field first. */
data class OrderByStage(val fields: List<SortField>)

class SortFieldComparator(private val fields: List<SortField>, private val keys: SortKeyFactory) :
  Comparator<Document> {
  override fun compare(a: Document, b: Document): Int {
    for (f in fields) {
      @Suppress("UNCHECKED_CAST")
      val c = compareValues(keys.of(a, f.field) as Comparable<Any>?, keys.of(b, f.field) as Comparable<Any>?)
      // Example: fields [SortField("a", true)] with a=1 and a=2 give 1 here, so 2 sorts first; a
      // later field is read only on a tie.
      if (c != 0) return if (f.descending) -c else c
    }
    return 0
  }
}
