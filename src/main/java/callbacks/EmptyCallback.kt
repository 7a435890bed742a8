/*
 * Discards every result, so failures also pass silently.
 */
package callbacks

/** A callback that ignores the result. */
class EmptyCallback(kind: Int) : (Result<Unit>) -> Unit {
  override fun invoke(result: Result<Unit>) {}
}
