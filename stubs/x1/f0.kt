// Stand-in for the media library's audio utilities: the API level that brought an encoding to
// AudioFormat (s) and the channel mask of a channel count (t; 0 when none).
package x1

import android.media.AudioFormat

object f0 {
  @JvmStatic
  fun s(encoding: Int): Int = when (encoding) {
    AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.ENCODING_PCM_FLOAT,
    AudioFormat.ENCODING_AC3, AudioFormat.ENCODING_E_AC3 -> 21
    AudioFormat.ENCODING_MP3, AudioFormat.ENCODING_AAC_LC -> 28
    AudioFormat.ENCODING_OPUS -> 30
    else -> Int.MAX_VALUE
  }

  @JvmStatic
  fun t(channels: Int): Int = when (channels) {
    1 -> AudioFormat.CHANNEL_OUT_MONO
    2 -> AudioFormat.CHANNEL_OUT_STEREO
    4 -> AudioFormat.CHANNEL_OUT_QUAD
    6 -> AudioFormat.CHANNEL_OUT_5POINT1
    8 -> AudioFormat.CHANNEL_OUT_7POINT1_SURROUND
    else -> 0
  }
}
