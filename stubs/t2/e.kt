// Stand-in for the media library's text renderer.
package t2

import android.os.Looper

class e(@JvmField val a: b2.e0_2, @JvmField val b: Looper?) : b2.a_2()
