// Stand-ins for the media library's audio pieces: capabilities (c_2), buffer-size provider (n0_2),
// output provider (e0_2), sink (m0_2), audio renderer (o0_2) and offload support (h_2).
package d2

import android.content.Context
import android.os.Handler

class c_2 {
  companion object {
    @JvmField val c = c_2()
  }
}

class n0_2 {
  companion object {
    @JvmField val a = n0_2()
  }
}

class e0_2(@JvmField val a: kc.w_2)

class m0_2(@JvmField val a: com.google.android.gms.internal.firebase_auth_api.q2_2)

class o0_2(
  @JvmField val a: Context?, @JvmField val b: f1.n_2, @JvmField val c: Handler, @JvmField val d: b2.e0_2,
  @JvmField val e: m0_2,
) : b2.a_2()

/** Offload support: a supported, b gapless, c variable rate. */
data class h_2(@JvmField val a: Boolean, @JvmField val b: Boolean, @JvmField val c: Boolean) {
  companion object {
    @JvmField val d = h_2(false, false, false)
  }
}
