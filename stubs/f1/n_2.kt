// Stand-in for the media library's codec factory.
package f1

import android.content.Context

class n_2(@JvmField val a: Context?, @JvmField val b: Boolean)
