// Stand-in for the library's Preconditions, on Guava's.
package w8

import com.google.common.base.Preconditions

object b_2 {
  @JvmStatic
  fun <T> m(value: T?, name: String): T = Preconditions.checkNotNull(value, name)!!

  @JvmStatic
  fun s(ok: Boolean) = Preconditions.checkState(ok)

  @JvmStatic
  fun j(index: Int, size: Int): Int = Preconditions.checkElementIndex(index, size)
}
