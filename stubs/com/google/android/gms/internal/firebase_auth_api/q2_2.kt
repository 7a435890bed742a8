// Stand-in for the media library's audio-sink builder: context b, capabilities c, processor chain d,
// buffer-size provider e, output provider f, offload provider P; a marks it built.
package com.google.android.gms.internal.firebase_auth_api

class q2_2 {
  @JvmField var a = false
  @JvmField var b: Any? = null
  @JvmField var c: Any? = null
  @JvmField var d: Any? = null
  @JvmField var e: Any? = null
  @JvmField var f: Any? = null
  @JvmField var P: Any? = null
}
