/*
 * Lets sorting and filtering read the document key as if it were a field.
 */
package model

/** A document: its key and its fields; the field `__name__` reads the key. */
data class Document(val key: String, val data: Map<String, Any?>) {
  operator fun get(field: String): Any? = if (field == "__name__") key else data[field]
}
