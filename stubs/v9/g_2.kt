// Stand-in for FirebaseApp (g_2, one instance per name) and FirebaseException (j_2, with its
// error code).
package v9

class g_2 private constructor(@JvmField val b: String) {
  /** Checks that the app is still usable; a stand-in app always is. */
  fun a() {}

  companion object {
    private val apps = HashMap<String, g_2>()

    /**
     * This never throws, unlike FirebaseApp's getInstance for an unknown name and initializeApp
     * for a name that is taken.
     */
    @JvmStatic
    fun f(name: String): g_2 = synchronized(apps) { apps.getOrPut(name) { g_2(name) } }
  }
}

open class j_2(@JvmField val a: String, message: String?) : Exception(message)
