// Stand-in for Google Play services' Preconditions: argument checks.
package p6

object b0_2 {
  @JvmStatic
  fun e(value: String?): String {
    require(!value.isNullOrEmpty()) { "Given String is empty or null" }
    return value
  }

  @JvmStatic
  fun <T> h(value: T?): T = value ?: throw NullPointerException("null reference")

  @JvmStatic
  fun <T> i(value: T?, message: Any): T = value ?: throw NullPointerException(message.toString())
}
