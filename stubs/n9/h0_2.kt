// Stand-in for Firebase Auth's user-info conversion (here the identity).
package n9

object h0_2 {
  @JvmStatic
  fun c(raw: Any?): Any? = raw
}
