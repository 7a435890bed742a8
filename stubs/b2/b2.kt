// Stand-ins for the media library's snapshot of key values (b_2), renderer base (a_2) and one
// listener type for the renderers' event listeners (e0_2).
package b2

data class b_2(@JvmField val a: Map<String, Any?>) {
  companion object {
    @JvmField val b = b_2(emptyMap())
  }
}

open class a_2

interface e0_2
