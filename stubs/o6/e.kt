// Stand-in for Google Play services' availability check: reads the installed
// com.google.android.gms package through the PackageManager.
package o6

import android.content.Context
import android.content.pm.PackageManager

class e {
  /** 0 = available, 1 = missing, 2 = older than minVersion, 3 = disabled. */
  fun c(context: Context, minVersion: Int): Int {
    // No signature check is made, unlike Google Play services, so 9 (invalid) is never returned.
    val info = try {
      context.packageManager.getPackageInfo("com.google.android.gms", 0)
    } catch (e: PackageManager.NameNotFoundException) {
      return 1
    }
    return when {
      info.applicationInfo?.enabled == false -> 3
      info.longVersionCode < minVersion -> 2
      else -> 0
    }
  }

  companion object {
    @JvmField
    val e = e()
  }
}
