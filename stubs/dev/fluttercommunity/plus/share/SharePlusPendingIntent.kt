// Stand-in for share_plus's chooser callback: keeps the component the user chose.
package dev.fluttercommunity.plus.share

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

class SharePlusPendingIntent : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    @Suppress("DEPRECATION")
    val chosen = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
    if (chosen != null) a = chosen.flattenToString()
  }

  companion object {
    @JvmField var a = ""
  }
}
