// Stand-ins for the media library's image decoder factory (b_2) and image renderer (h_2).
package j2

import android.content.Context

class b_2(@JvmField val a: Context?, @JvmField val b: Int)

class h_2(@JvmField val a: b_2) : b2.a_2()
