// Stand-in for a helper built on the application context.
package ti

import android.content.Context

class a_2(val a: Context)
