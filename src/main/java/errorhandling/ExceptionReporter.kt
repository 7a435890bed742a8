/*
 * Forwards an exception to a Dart reply as its error.
 */
package errorhandling

import firestore.PigeonResult

object ExceptionReporter {
  fun reportError(result: PigeonResult, e: Exception) = result.error(e)
}
