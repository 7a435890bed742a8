// Stand-ins for the media library's event flags (n_2), audio attributes (e), format (p_2: sample
// rate G, MIME type n, codecs k, channel count F) and MIME-to-encoding table (d0_2).
package u1

import android.media.AudioAttributes
import android.media.AudioFormat
import android.util.SparseBooleanArray

class n_2(@JvmField val a: SparseBooleanArray)

class e(private val attributes: AudioAttributes) {
  fun a(): AudioAttributes = attributes
}

class p_2(@JvmField val G: Int, @JvmField val n: String?, @JvmField val k: String?, @JvmField val F: Int)

/**
 * The library reads codecs to get the AAC encoding and gives 0 without them, but this stub ignores
 * codecs.
 */
object d0_2 {
  /** The audio encoding of a MIME type; 0 when none. */
  @JvmStatic
  fun c(mime: String, codecs: String?): Int = when (mime) {
    "audio/mpeg" -> AudioFormat.ENCODING_MP3
    "audio/mp4a-latm" -> AudioFormat.ENCODING_AAC_LC
    "audio/ac3" -> AudioFormat.ENCODING_AC3
    "audio/eac3" -> AudioFormat.ENCODING_E_AC3
    "audio/opus" -> AudioFormat.ENCODING_OPUS
    "audio/raw" -> AudioFormat.ENCODING_PCM_16BIT
    else -> 0
  }
}
