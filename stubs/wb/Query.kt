// Stand-in for the query model: field paths, orderings, pipeline stages and composite filters.
package wb

enum class z_2 { ASCENDING, DESCENDING }

data class r_2(val e: String) {
  fun b(): String = e

  fun a(): a0_2 = a0_2(this, z_2.ASCENDING)

  companion object {
    @JvmField val g = r_2("__name__")
  }
}

data class a0_2(val a: r_2, val b: z_2)

abstract class n0_2 {
  abstract fun b(): String
}

class m0_2(val c: Array<a0_2>, val b: Any?) : n0_2() {
  override fun b() = "sort"

  companion object {
    @JvmField val d = m0_2(arrayOf(r_2.g.a()), null)
  }
}

class x_2(val a: Int) : n0_2() {
  override fun b() = "limit"
}

class y_2(val a: Int) : n0_2() {
  override fun b() = "offset"
}

class q_2(private val a: r_2) {
  fun d(): r_2 = a
}

class n_2(val c: List<q_2>)
