// Stand-ins for Tink's key-template, HPKE, PRF and primitive-registry pieces; the curve type, the
// HPKE ids and AES-CMAC come from Tink itself.
package com.google.android.gms.internal.firebase_auth_api

import com.google.crypto.tink.hybrid.internal.HpkeUtil
import com.google.crypto.tink.subtle.EllipticCurves
import com.google.crypto.tink.subtle.PrfAesCmac

typealias ai_2 = EllipticCurves.CurveType

/** A variant or HPKE KDF name: b. */
class b5(@JvmField val k: Int, @JvmField val b: String, @JvmField val flag: Boolean) {
  override fun toString() = b
}

object c9_2 {
  @JvmField val b: ByteArray = HpkeUtil.X25519_HKDF_SHA256_KEM_ID
  @JvmField val c: ByteArray = HpkeUtil.P256_HKDF_SHA256_KEM_ID
  @JvmField val d: ByteArray = HpkeUtil.P384_HKDF_SHA384_KEM_ID
  @JvmField val e: ByteArray = HpkeUtil.P521_HKDF_SHA512_KEM_ID
  @JvmField val f: ByteArray = HpkeUtil.HKDF_SHA256_KDF_ID
  @JvmField val g: ByteArray = HpkeUtil.HKDF_SHA384_KDF_ID
  @JvmField val h: ByteArray = HpkeUtil.HKDF_SHA512_KDF_ID
}

data class j6_2(val keySize: Int, val variant: b5)

data class u7_2(val keySize: Int, val variant: b5)

interface sb_2 {
  fun a(data: ByteArray, len: Int): ByteArray
}

/** AES-CMAC PRF for short inputs. */
class tb_2(key: ByteArray) : sb_2 {
  private val prf = PrfAesCmac(key)

  override fun a(data: ByteArray, len: Int): ByteArray = prf.compute(data, len)
}

/** AES-CMAC PRF for long inputs. */
class ub_2(key: ByteArray) : sb_2 by tb_2(key)

fun interface h5_2 {
  /** The key. */
  fun a(): Any
}

fun interface xa_2 {
  /** The primitive class. */
  fun zza(): Class<*>
}

interface wa_2 {
  fun b(arg: h5_2): Any?
}

data class va_2(val key: Class<*>, val primitive: Class<*>) {
  override fun toString() = key.simpleName + " with primitive type " + primitive.simpleName
}

fun interface sa_2 {
  fun a_4(key: Any): Any?
}

class ta_2(@JvmField val c: sa_2)

class ua_2(@JvmField val a: Map<va_2, ta_2>)
