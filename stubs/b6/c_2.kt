// Stand-in for share_plus's Share: shares text and files through the system chooser.
package b6

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import java.io.File
import java.io.IOException

class c_2(context: Context, activity: Activity?, @JvmField val manager: be.c_2) {
  @JvmField val b: Context = context
  @JvmField var c: Activity? = activity

  /**
   * Shares "text" and the files in "paths" (copied to cacheDir/share_plus and served by the share
   * provider) through a chooser; the manager answers once the chooser returns.
   */
  fun K(arguments: Map<*, *>) {
    val text = arguments["text"] as String?
    val paths = arguments["paths"] as List<*>?
    val mimeTypes = (arguments["mimeTypes"] as List<*>?)?.distinct()
    val share = Intent(Intent.ACTION_SEND).setType("text/plain")
    if (text != null) share.putExtra(Intent.EXTRA_TEXT, text)
    val uris = ArrayList<Uri>()
    if (paths != null) {
      if (paths.isEmpty()) throw IOException("Error sharing files: No files found")
      // Earlier copies stay in cacheDir/share_plus here, while share_plus clears that folder
      // before copying.
      val dir = File(b.cacheDir, "share_plus").apply { mkdirs() }
      val authority = app.util.TaskRunner(this, 0)() as String
      for (path in paths) {
        val copy = File(path as String).copyTo(File(dir, File(path).name), true)
        uris.add(Uri.parse("content://$authority/cache/${Uri.encode(copy.name)}"))
      }
      share.type = if (mimeTypes?.size == 1) mimeTypes[0] as String else "*/*"
      if (uris.size == 1) {
        share.putExtra(Intent.EXTRA_STREAM, uris[0])
      } else {
        share.action = Intent.ACTION_SEND_MULTIPLE
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
      }
      share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val callback = PendingIntent.getBroadcast(b, 0, Intent(b, SharePlusPendingIntent::class.java),
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    val chooser = Intent.createChooser(share, null, callback.intentSender)
    for (info in b.packageManager.queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)) {
      for (uri in uris) b.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    val activity = c
    if (activity != null) {
      activity.startActivityForResult(chooser, 0x5873)
    } else {
      b.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      manager.unavailable()
    }
  }
}
