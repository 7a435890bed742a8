// Stand-ins for Okio's Buffer (j_2: size b, snapshots O and P, write R) and ByteString (m_2: size c,
// hex d).
package ai

import java.io.ByteArrayOutputStream

class m_2(@JvmField val a: ByteArray) {
  fun c() = a.size

  fun d() = a.joinToString("") { "%02x".format(it) }
}

class j_2 {
  private val bytes = ByteArrayOutputStream()

  val b: Long get() = bytes.size().toLong()

  fun O() = m_2(bytes.toByteArray())

  /**
   * A count past the size pads with zero bytes here, while Okio's Buffer.snapshot throws.
   */
  fun P(n: Int) = m_2(bytes.toByteArray().copyOf(n))

  fun R(s: m_2) = bytes.write(s.a)
}
