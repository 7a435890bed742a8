// Stand-ins for the media library's video renderer (k_2) and its builder (i: built flag b, codec
// factory c, joining time d, event handler e, listener f, max dropped frames g).
package x2

import android.content.Context
import android.os.Handler

class i(@JvmField val a: Context?) {
  @JvmField var b = false
  @JvmField var c: Any? = null
  @JvmField var d = 0L
  @JvmField var e: Handler? = null
  @JvmField var f: b2.e0_2? = null
  @JvmField var g = 0
}

class k_2(@JvmField val a: i) : b2.a_2()
