// Stand-ins for Firebase Auth's backend requests (q_2, r_2, n_2, s_2, t_2), the multi-factor
// response (o1_2), the phone-auth hook (r0_2) and the backend API (y8_2), which records each
// request and answers from the request's result or status.
package com.google.android.gms.internal.firebase_auth_api

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A user-scoped request with one string: kind 3 updates the email, kind 4 the password. */
class q_2(@JvmField val a0: String, @JvmField val kind: Int) : l0() {
  override fun a() = if (kind == 3) "updateEmail" else "updatePassword"
}

class r_2(@JvmField val a0: ma.f_2, @JvmField val module: String?) : l0() {
  override fun a() = "linkEmailAuthCredential"
}

class n_2(@JvmField val a0: ma.f_2) : l0() {
  override fun a() = "linkEmailAuthCredential"
}

class s_2(@JvmField val a0: ma.u_2, @JvmField val kind: Int) : l0() {
  override fun a() = "linkPhoneAuthCredential"
}

class t_2(@JvmField val a0: ma.e) : l0() {
  override fun a() = "linkFederatedCredential"
}

/** A multi-factor response: session b, raw second-factor infos c, pending credential d. */
class o1_2(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?)

object r0_2 {
  @JvmStatic
  fun a() {}
}

class y8_2 {
  @JvmField val a = ArrayList<l0>()

  fun v(request: l0): Task<Any?> {
    synchronized(a) { a.add(request) }
    val status = request.status
    return if (status == null) Tasks.forResult(request.result) else Tasks.forException(c0_2.c(status))
  }
}
