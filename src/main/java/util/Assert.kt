/*
 * Fails with IllegalStateException; the Nothing type lets callers use it where a value is
 * expected.
 */
package util

object Assert {
  fun fail(message: String): Nothing = throw IllegalStateException(message)
}
