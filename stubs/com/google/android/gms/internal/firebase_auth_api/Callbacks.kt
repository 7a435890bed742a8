// Stand-ins for Firebase Auth's backend callbacks: the UI callback (a0_2, records what it gets),
// backend responses (r2_2, h1_2, b2_2), enrollment requests (c2_2, g2_2, i2_2), the token (q1_2)
// and its lifetime (e5_2), the token store (h9_2, also the XDH provider holder), the request
// runnable (n0_2), and the callback interfaces.
package com.google.android.gms.internal.firebase_auth_api

import app.bridge.TaggedDispatcher
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.TaskCompletionSource
import java.security.KeyPairGenerator
import java.security.Provider
import java.security.Security
import java.util.Base64

open class a0_2 {
  @JvmField val calls = ArrayList<Any?>()

  open fun a(status: Status) { calls.add(status) }

  open fun zzb(sessionInfo: String?) { calls.add(sessionInfo) }

  open fun p(response: b2_2) { calls.add(response) }

  open fun zza() { calls.add("zza") }
}

interface i0_2

interface p0_2 {
  fun l(response: i0_2?)

  fun zza(message: String)
}

interface h_2 {
  fun zza(message: String)
}

/** Refreshed tokens: a the id token (a JWT), b the refresh token. */
class r2_2(@JvmField val a: String?, @JvmField val b: String?) : i0_2

class h1_2(@JvmField val a: String?, @JvmField val b: String?) : i0_2

/** An enrollment response: a() is its session info. */
class b2_2(private val sessionInfo: String?) : i0_2 {
  fun a() = sessionInfo
}

open class c2_2

class g2_2 : c2_2()

class i2_2 : c2_2()

data class q1_2(val refreshToken: String?, val accessToken: String?, val expiresIn: Long, val type: String)

object e5_2 {
  /** The token's lifetime in seconds: exp - iat of its payload. */
  @JvmStatic
  fun k(jwt: String?): Long {
    val payload = String(Base64.getUrlDecoder().decode(jwt!!.split(".")[1]))
    val token = TaggedDispatcher.parseJwt(payload)
    return token.secondary as Long - token.primary as Long
  }
}

class h9_2(private val provider: Provider?, kind: Int) {
  @JvmField val tokens = ArrayList<q1_2>()

  /** A trial X25519 key pair from the provider. */
  fun t(): Any = KeyPairGenerator.getInstance("XDH", provider).generateKeyPair()

  fun A(token: q1_2, a: Any?, b: Any?, flag: Boolean, c: Any?, callback: a0_2, source: p0_2) {
    tokens.add(token)
    callback.zza()
  }
}

class u8_2(@JvmField val a: Int)

class v8(@JvmField val d: Any?)

object da_2 {
  @JvmStatic
  fun t(): Provider? = Security.getProvider("Conscrypt")
}

class n0_2 : Runnable {
  @JvmField var a: TaggedDispatcher? = null
  @JvmField var b: l0? = null
  @JvmField var c: TaskCompletionSource<Any?>? = null

  override fun run() {
    val request = b!!
    TaggedDispatcher(0, c, request).completeTask(request.result, request.status)
  }
}

/** Account info from the backend. */
class n1_2(
  @JvmField val a: String?, @JvmField val b: String?, @JvmField val c: Boolean, @JvmField val d: String?,
  @JvmField val e: String?, @JvmField val g: String?, @JvmField val f: p1_2, @JvmField val h: Long,
  @JvmField val i: Long, @JvmField val j: Any?, @JvmField val k: Any?, @JvmField val l: List<Any?>?,
  @JvmField val m: List<Any?>?,
)

class p1_2(@JvmField val a: List<Any?>?)

/** One linked provider's info: d is the provider id. */
class t1(
  @JvmField val a: String?, @JvmField val b: String?, @JvmField val c: String?, @JvmField val d: String?,
  @JvmField val e: String?, @JvmField val f: String?, @JvmField val g: String?,
)
