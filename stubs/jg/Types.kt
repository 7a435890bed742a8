// Stand-in for the library's Unit holder and a base class used as a cast target.
package jg

object l_2 {
  val a = Unit
}

open class h_2
