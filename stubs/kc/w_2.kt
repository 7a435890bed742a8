// Stand-in for the media library's audio output-provider builder: context b, offload provider c,
// buffer-size provider d, capabilities e_2 (in the sign-in part: the token store).
package kc

import android.content.Context

class w_2(context: Context?) {
  @JvmField var b: Any? = context
  @JvmField var c: Any? = null
  @JvmField var d: Any? = null
  @JvmField var e_2: Any? = null
}
