// Stand-in for the Flutter engine's MethodCall: the method name (a) and its arguments (b).
package ve

import org.json.JSONObject

class n_2(@JvmField val a: String, @JvmField val b: Any?) {
  /** One argument by key, from map or JSON arguments; other arguments throw ClassCastException. */
  @Suppress("UNCHECKED_CAST")
  fun <T> a(key: String): T? = when (b) {
    null -> null
    is Map<*, *> -> b[key] as T?
    is JSONObject -> b.opt(key) as T?
    else -> throw ClassCastException()
  }
}
