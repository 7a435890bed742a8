// Stand-in for the library's list builder: a list that turns read-only once built.
package lg

class c_2<E>(initialCapacity: Int) : ArrayList<E>(initialCapacity) {
  var c = false
  val b: Int get() = size

  fun i() {
    if (c) throw UnsupportedOperationException()
  }

  override fun add(element: E): Boolean {
    i()
    return super.add(element)
  }

  companion object {
    val d = c_2<Nothing>(0).also { it.c = true }
  }
}
