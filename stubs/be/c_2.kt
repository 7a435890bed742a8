// Stand-in for share_plus's ShareSuccessManager: answers a share once its chooser returns.
package be

import android.content.Context
import android.content.Intent
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.util.concurrent.atomic.AtomicBoolean

class c_2(context: Context) {
  /** The pending share's reply. */
  @JvmField var a: pd.j_2? = null
  /** True while no share waits for its chooser. */
  @JvmField val b = AtomicBoolean(true)

  /** Answers the pending share with the chosen app ("" when dismissed). */
  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    if (requestCode != 0x5873) return false
    reply(SharePlusPendingIntent.a)
    return true
  }

  /** Answers the pending share when no chooser result will come. */
  fun unavailable() = reply("dev.fluttercommunity.plus/share/unavailable")

  private fun reply(result: String) {
    if (b.compareAndSet(false, true)) {
      a?.a(result)
      a = null
    }
  }
}
