// Stand-in for Firebase Auth's error-name-to-Status mapping (V).
package android.support.v4.media.session

import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.c0_2

object a_2 {
  /** The status of an error name ("ERROR_" optional); an unknown name gives 17499 with it as message. */
  @JvmStatic
  fun V(name: String?): Status {
    val code = c0_2.a.entries.firstOrNull { it.value.first == name || it.value.first == "ERROR_$name" }?.key
    return Status(code ?: 17499, name, null, null)
  }
}
