package util

object Logger2 {
  fun fail(message: String): Nothing = throw IllegalStateException(message)
}
