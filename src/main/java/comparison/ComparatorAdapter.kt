/*
 * Wraps a document comparator, forwarding every comparison to it unchanged.
 */
package comparison

import model.Document

class ComparatorAdapter(c: Comparator<Document>) : Comparator<Document> by c
