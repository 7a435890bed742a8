// Stand-in for the library's default random source.
package zg

import kotlin.random.Random

class d_2 {
  fun a(): Int = Random.nextInt()

  companion object {
    @JvmField val a = d_2()
  }
}
