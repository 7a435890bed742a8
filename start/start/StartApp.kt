// The README's start: runs the app under Robolectric, shares the photos named in -Dphotos into
// DobrodelShareActivity, follows it to MainActivity and makes the Dart side's calls.
package start

import android.Manifest
import android.content.Intent
import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.velderen.mechta_online.DobrodelShareActivity
import ru.velderen.mechta_online.MainActivity
import java.io.File

/**
 * A Robolectric test, so the app runs on the JVM without a device.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    // The provider must be registered before the share activity resolves the URIs.
    Robolectric.setupContentProvider(PhotoProvider::class.java, "start.photos")
    // With the grant in place, the share activity imports at once instead of asking for the
    // permission.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
    // The photos property must hold comma-separated file paths; each becomes an absolute path
    // under the provider's authority.
    val uris = System.getProperty("photos").split(",").map { Uri.parse("content://start.photos" + File(it).absolutePath) }
    val share = Robolectric.buildActivity(
      DobrodelShareActivity::class.java,
      Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uris)),
    ).setup().get()
    val opened = DartSide.waitFor { shadowOf(share).nextStartedActivity }
    println("shared ${uris.size} photo(s), opened ${opened.data}")
    // MainActivity is started with the very intent the share activity launched, draft link
    // included.
    val app = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
    val shares = DartSide.call(app, app.shareInboxChannelName, "pendingShares")
    println("pendingShares -> $shares")
    // pendingShares lists shares by createdAt ascending, so the last entry is the newest share.
    val last = (shares!![0] as List<*>).last() as Map<*, *>
    val photo = (last["paths"] as List<*>)[0]
    println("prepareImage -> " + DartSide.call(app, app.metadataChannelName, "prepareImage", mapOf("path" to photo)))
    println("gpsCoordinates -> " + DartSide.call(app, app.metadataChannelName, "gpsCoordinates", mapOf("path" to photo)))
    println("checkGooglePlayServices -> " + DartSide.call(app, app.channelName, "checkGooglePlayServices"))
    // Acknowledge comes last because it deletes the folder whose photo the earlier calls read.
    println("acknowledge -> " + DartSide.call(app, app.shareInboxChannelName, "acknowledge", mapOf("id" to last["id"])))
  }
}
