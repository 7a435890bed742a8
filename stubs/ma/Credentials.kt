// Stand-ins for Firebase Auth's credential, second-factor and exception classes, and the
// callback (h_2) that a user request reports to.
package ma

import com.google.firebase.auth.FirebaseAuth

abstract class e {
  /** The provider id. */
  abstract fun u(): String
}

/** Email credential: b is the email, c the password (empty for an email link). */
open class f_2(@JvmField val b: String?, @JvmField val c: String?) : e() {
  override fun u() = "password"
}

open class u_2 : e() {
  override fun u() = "phone"
}

abstract class t_2 {
  /** The factor id. */
  abstract fun v(): String
}

open class z_2 : t_2() {
  override fun v() = "phone"
}

open class c0_2 : t_2() {
  override fun v() = "totp"
}

/** The pending credential of a multi-factor sign-in. */
class k0

class m_2(code: String, message: String?) : v9.j_2(code, message) {
  @JvmField var b: na.h_2? = null
}

class n_2(code: String, message: String?) : v9.j_2(code, message) {
  @JvmField var b: e? = null
  @JvmField var c: String? = null
}

class h_2(@JvmField val a: FirebaseAuth, @JvmField val b: Int) : na.m_2, na.b0_2
