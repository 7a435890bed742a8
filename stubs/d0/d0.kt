// Stand-ins for the media library's offload queries: API 31+ (d0_2) and API 29-30 (c0_2).
package d0

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import d2.h_2

object d0_2 {
  @JvmStatic
  fun a(format: AudioFormat, attributes: AudioAttributes, variableRate: Boolean): h_2 {
    val mode = AudioManager.getPlaybackOffloadSupport(format, attributes)
    if (mode == AudioManager.PLAYBACK_OFFLOAD_NOT_SUPPORTED) return h_2.d
    return h_2(true, mode == AudioManager.PLAYBACK_OFFLOAD_GAPLESS_SUPPORTED, variableRate)
  }
}

object c0_2 {
  @JvmStatic
  fun h(format: AudioFormat, attributes: AudioAttributes, variableRate: Boolean): h_2 =
    if (AudioManager.isOffloadedPlaybackSupported(format, attributes)) h_2(true, false, variableRate) else h_2.d
}
