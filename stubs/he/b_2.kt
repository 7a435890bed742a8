// Stand-in for a plugin attachment: d is the binding that carries the application context.
package he

import android.content.Context

class b_2(val d: a_2)

class a_2(val context: Context)
