// Stand-in for Google Play services' minimum version constant.
package o6

object f_2 {
  const val a: Int = 12451000
}
