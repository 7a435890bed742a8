// Stand-in for Firebase Auth's conversion of raw second-factor infos into MultiFactorInfo objects.
package cd

object g0_2 {
  @JvmStatic
  fun W(infos: List<*>?): List<Any?> = infos?.filterIsInstance<ma.t_2>() ?: ArrayList()
}
