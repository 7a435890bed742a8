/*
 * Models a query on one collection path; toTarget builds a QueryTarget, which callers keep in
 * target.
 */
package corequery

import network.NetworkStore

class CoreClient(val networkStore: NetworkStore)

/** A query on the collection at [path]; its [target] is built once and kept. */
class CoreQuery(val path: String, val orderBy: List<String> = emptyList()) {
  var target: Any? = null

  /**
   * Uses the orderBy passed in, not the query's own.
   */
  fun toTarget(orderBy: List<String>): Any = QueryTarget(path, orderBy)
}

class QueryTarget(val path: String, val orderBy: List<String>)
