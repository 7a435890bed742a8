// Stand-ins for Firebase Auth's user classes: the signed-in user (e), a user-info entry (q0_2),
// its token times (f_2), the multi-factor session (i) and resolver (h_2), and the callback types.
package na

import android.net.Uri

class e(app: v9.g_2, @JvmField val d: List<q0_2>) {
  @JvmField val c: String = app.b
  /** The linked providers: every entry's provider id but "firebase". */
  @JvmField var f: List<String>? = d.mapNotNull { it.b }.filter { it != "firebase" }
  @JvmField var R: f_2? = null
  @JvmField var S: Any? = null
  @JvmField var T: Any? = null
  @JvmField var U: List<Any?> = ArrayList()
  @JvmField var V: List<Any?> = ArrayList()

  /** Sets the enrolled second factors. */
  fun z(factors: List<Any?>) {
    U = factors
  }
}

class q0_2 {
  @JvmField var a: String? = null
  @JvmField var b: String? = null
  @JvmField var c: String? = null
  @JvmField var d: String? = null
  @JvmField var e: Uri? = null
  @JvmField var f: String? = null
  @JvmField var P: String? = null
  @JvmField var Q: Boolean = false
  @JvmField var R: String? = null
}

data class f_2(val a: Long, val b: Long)

class i {
  @JvmField var b: String? = null
  @JvmField var c: MutableList<ma.z_2> = ArrayList()
  @JvmField var d: MutableList<ma.c0_2> = ArrayList()
}

class h_2(
  @JvmField val a: List<ma.z_2>, @JvmField val b: i, @JvmField val c: String, @JvmField val d: ma.k0,
  @JvmField val e: e?, @JvmField val f: List<ma.c0_2>,
)

interface b0_2

interface m_2
