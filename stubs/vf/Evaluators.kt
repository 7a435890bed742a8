// Stand-ins for an expression library's evaluators: IsNull (k0) and three shared instances.
package vf

/** True when [a] gives null for the input. */
class k0(val a: (Any?) -> Any?, val b: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? = a(p1) == null
}

class c1_2 private constructor() {
  companion object { val d = c1_2() }
}

class y0_2 private constructor() {
  companion object { val c = y0_2() }
}

class u0_2 private constructor() {
  companion object { val h = u0_2() }
}
