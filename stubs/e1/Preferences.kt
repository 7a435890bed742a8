// Stand-in for DataStore preferences: a preference key (e) and a mutable preference set (b_2).
package e1

data class e(val a: String)

class b_2 {
  private val values = LinkedHashMap<e, Any>()

  /** A snapshot of all entries. */
  fun a(): Map<e, Any> = LinkedHashMap(values)

  fun e(key: e, value: Any) {
    values[key] = value
  }

  fun d(key: e) {
    values.remove(key)
  }
}
