// Stand-in for the media library's metadata renderer.
package l2

import android.os.Looper

class b_2(@JvmField val a: b2.e0_2, @JvmField val b: Looper?) : b2.a_2()
