// Stand-in for Firebase Auth's user-info response: E() is its raw user info.
package s9

class a1_2(private val raw: Any?) {
  fun E(): Any? = raw
}
