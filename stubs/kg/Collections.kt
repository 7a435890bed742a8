// Stand-in for the library's collection helpers (plus, toCollection, asList, capacity sizing).
package kg

object i {
  fun <T> f0(c: Collection<T>, e: T): List<T> = c + e

  fun <T, C : MutableCollection<in T>> l0(src: Iterable<T>, dst: C): C = src.toCollection(dst)
}

object h_2 {
  fun <T> q0(a: Array<out T>): List<T> = a.asList()
}

object k_2 {
  fun <T> V(it: Iterable<T>, default: Int): Int = if (it is Collection<*>) it.size else default
}

object t_2 {
  fun M(n: Int): Int = when {
    n < 0 -> n
    n < 3 -> n + 1
    n < 1 shl 30 -> (n / 0.75f + 1).toInt()
    else -> Int.MAX_VALUE
  }
}
