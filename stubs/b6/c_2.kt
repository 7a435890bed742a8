// Stand-in for share_plus's Share: shares text and files through the system chooser.
package b6

import android.app.Activity
import android.content.Context

class c_2(context: Context, activity: Activity?, @JvmField val manager: be.c_2) {
  @JvmField val b: Context = context
  @JvmField var c: Activity? = activity

  fun K(arguments: Map<*, *>) {
    TODO("issue 3")
  }
}
