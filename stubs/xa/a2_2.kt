// Stand-in for an expression library's error helper.
package xa

object a2_2 {
  fun w(format: String, vararg args: Any?): Nothing = throw IllegalArgumentException(String.format(format, *args))
}
