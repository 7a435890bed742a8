// Stand-in for the library's string helper.
package n6

object PackageUtils {
  @JvmStatic
  fun concat(a: String, b: String): String = a + b
}
