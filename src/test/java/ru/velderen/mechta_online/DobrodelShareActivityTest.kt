/*
 * Shares files into DobrodelShareActivity through ACTION_SEND_MULTIPLE intents whose streams are
 * content URIs served by PhotoProvider. It then checks the draft folder under
 * filesDir/dobrodel-inbox and the launch of MainActivity. The provider is registered in init,
 * before any test builds the activity; the jpeg helper is the one beside PlatformCallHandlerTest.
 */
package ru.velderen.mechta_online

import android.Manifest
import android.content.Intent
import android.net.Uri
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.DartSide
import start.PhotoProvider
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DobrodelShareActivityTest {
  val app = RuntimeEnvironment.getApplication()
  val dir = app.cacheDir

  init {
    Robolectric.setupContentProvider(PhotoProvider::class.java, "start.photos")
  }

  /**
   * The file's absolute path becomes the URI path, which PhotoProvider opens as a file.
   */
  fun uri(file: File) = Uri.parse("content://start.photos${file.path}")

  /**
   * setup() takes the activity through its start, so the import begins inside this call.
   */
  fun share(vararg files: File) = Robolectric.buildActivity(
    DobrodelShareActivity::class.java,
    Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files.map(::uri))),
  ).setup().get()

  @Test
  fun importsSharedPhotosAndOpensTheDraft() {
    // With this grant the activity does not stop to ask; the other test leaves it out.
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
    val a = jpeg(File(dir, "a.jpg"), 8, 8)
    val b = File(dir, "b.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
    val activity = share(a, b)
    // The launch only shows up after looper work, so it is polled.
    val opened = DartSide.waitFor { shadowOf(activity).nextStartedActivity }
    assertEquals(MainActivity::class.java.name, opened.component!!.className)
    // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking a new one.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, opened.flags)
    val folder = File(app.filesDir, "dobrodel-inbox/${activity.shareId}")
    assertEquals("mechtaonline://dobrodel/new?draft=${activity.shareId}", opened.dataString)
    // Copies are renamed by share order and keep their extension: a.jpg becomes photo-0.jpg and
    // b.png becomes photo-1.png. b.png is accepted although it holds only three bytes, since
    // PhotoProvider types it by extension alone.
    assertEquals(listOf("manifest.json", "photo-0.jpg", "photo-1.png"), folder.list()!!.sorted())
    assertEquals("""["photo-0.jpg","photo-1.png"]""", JSONObject(File(folder, "manifest.json").readText()).getJSONArray("files").toString())
    // The copy keeps the original's length.
    assertEquals(a.length(), File(folder, "photo-0.jpg").length())
  }

  @Test
  fun refusesTextAndWaitsForThePermission() {
    val activity = share(File(dir, "t.txt").apply { writeText("text") })
    // Before the permission answer nothing is written, not even the inbox folder.
    assertNull(File(app.filesDir, "dobrodel-inbox").list())
    assertEquals(41, shadowOf(activity).lastRequestedPermission.requestCode)
    // Drops any launch recorded so far, so the final check sees only what follows the answer.
    shadowOf(activity).nextStartedActivity
    // -1 is PERMISSION_DENIED; the import still goes on after a denial and then refuses the text
    // file.
    activity.onRequestPermissionsResult(41, arrayOf(Manifest.permission.ACCESS_MEDIA_LOCATION), intArrayOf(-1))
    DartSide.waitFor { ShadowToast.getTextOfLatestToast() }
    assertEquals("Можно передавать только фотографии.", ShadowToast.getTextOfLatestToast())
    // The inbox folder now exists but stays empty.
    assertEquals(emptyList<String>(), File(app.filesDir, "dobrodel-inbox").list()!!.toList())
    assertNull(shadowOf(activity).nextStartedActivity)
  }
}
