// Stand-ins for the media library's audio processor type (l_2) and audio-manager lookup (g_2).
package v1

import android.content.Context
import android.media.AudioManager

interface l_2

object g_2 {
  @JvmStatic
  fun d(context: Context): AudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
