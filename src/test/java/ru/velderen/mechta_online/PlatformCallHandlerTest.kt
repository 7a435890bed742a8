/*
 * Tests the method channels of MainActivity through DartSide.call, whose replies are a one-item
 * list on success, [code, message, details] on error and null for an unknown method. The share
 * inbox channel lists and deletes draft folders under filesDir/dobrodel-inbox. The main channel
 * checks for Play services and opens links, and the metadata channel shrinks photos and reads
 * their GPS tags. The jpeg helper here builds the test photos for this file and for the share
 * activity test.
 */
package ru.velderen.mechta_online

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.BitmapFactory
import android.media.ExifInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.DartSide
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A JPEG of the given size with the given EXIF tags. */
fun jpeg(file: File, width: Int, height: Int, vararg tags: Pair<String, String>): File {
  // ImageIO writes a blank RGB JPEG, then ExifInterface adds the tags and saveAttributes rewrites
  // the file with them.
  ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file)
  val exif = ExifInterface(file.path)
  tags.forEach { exif.setAttribute(it.first, it.second) }
  exif.saveAttributes()
  return file
}

@RunWith(RobolectricTestRunner::class)
class PlatformCallHandlerTest {
  val app = Robolectric.buildActivity(MainActivity::class.java).setup().get()
  val inbox = File(app.filesDir, "dobrodel-inbox")

  fun call(channel: String, method: String, args: Any? = null) = DartSide.call(app, channel, method, args)

  /**
   * Writes only manifest.json into inbox/<id>, the layout the share activity leaves.
   */
  fun share(id: String, json: String) = File(inbox, id).apply { mkdirs(); File(this, "manifest.json").writeText(json) }

  @Test
  fun listsAndAcknowledgesShares() {
    // With no inbox folder yet, the list is empty.
    assertEquals(listOf(emptyList<Any>()), call(app.shareInboxChannelName, "pendingShares"))
    val u1 = "11111111-1111-1111-1111-111111111111"
    val u2 = "22222222-2222-2222-2222-222222222222"
    val d1 = share(u1, """{"files":["photo-0.jpg"],"createdAt":200.0}""")
    val d2 = share(u2, """{"files":["photo-0.jpg","photo-1.png"],"createdAt":100.5}""")
    // Neither this share, whose file name climbs out of its folder, nor the one named tmp with no
    // files appears in the list below.
    share("33333333-3333-3333-3333-333333333333", """{"files":["../x.jpg"],"createdAt":1.0}""")
    share("tmp", """{"files":[],"createdAt":1.0}""")
    val shares = call(app.shareInboxChannelName, "pendingShares")!![0] as List<*>
    // Shares are ordered by createdAt, so u2 (100.5) comes before u1 (200.0).
    assertEquals(listOf(u2, u1), shares.map { (it as Map<*, *>)["id"] })
    // Each path is the share folder joined with a file name from the manifest.
    assertEquals(mapOf("id" to u2, "createdAt" to 100.5, "paths" to listOf("$d2/photo-0.jpg", "$d2/photo-1.png")), shares[0])

    // An id that climbs out of the inbox gets the share_inbox error and deletes nothing.
    assertEquals(listOf("share_inbox", "Не удалось прочитать фотографии", null), call(app.shareInboxChannelName, "acknowledge", mapOf("id" to "../..")))
    assertTrue(d1.exists())
    // Success replies [null] and removes the whole folder.
    assertEquals(listOf(null), call(app.shareInboxChannelName, "acknowledge", mapOf("id" to u1)))
    assertFalse(d1.exists())
  }

  @Test
  fun checksGooglePlayServices() {
    // No Play services package is installed yet.
    assertEquals(listOf(false), call(app.channelName, "checkGooglePlayServices"))
    val gms = PackageInfo().apply {
      packageName = "com.google.android.gms"
      // The version is set to o6.f_2.a, and with it the installed package passes the check.
      longVersionCode = o6.f_2.a.toLong()
      applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.gms"; enabled = true }
    }
    shadowOf(app.packageManager).installPackage(gms)
    assertEquals(listOf(true), call(app.channelName, "checkGooglePlayServices"))
    // A method name the handler does not know gets the null reply.
    assertNull(call(app.channelName, "checkGooglePlayService"))
  }

  @Test
  fun opensExternalLinks() {
    // Spaces around the link are trimmed before the view intent starts.
    assertEquals(listOf(true), call(app.channelName, "openExternalApplication", mapOf("uri" to " https://example.org/h ")))
    assertEquals("https://example.org/h", shadowOf(app).nextStartedActivity.dataString)
    // A link that is blank once trimmed is refused without starting anything.
    assertEquals(listOf(false), call(app.channelName, "openExternalApplication", mapOf("uri" to " ")))
    // From here Robolectric throws when no activity resolves an intent, and the handler answers
    // false instead.
    shadowOf(app.application).checkActivities(true)
    assertEquals(listOf(false), call(app.channelName, "openExternalApplication", mapOf("uri" to "https://example.org")))
  }

  @Test
  fun preparesImagesForUpload() {
    // EXIF orientation 6 means the picture must be turned a quarter turn.
    val photo = jpeg(File(app.cacheDir, "p.jpg"), 1700, 1000, ExifInterface.TAG_ORIENTATION to "6")
    val out = call(app.metadataChannelName, "prepareImage", mapOf("path" to photo.path))!![0] as String
    // The result is written beside the source with .upload.jpg appended.
    assertEquals("${photo.path}.upload.jpg", out)
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(out, bounds)
    // The turn is applied, giving 1000 wide by 1700 high, and both sides are then halved to 500 by
    // 850.
    assertEquals(500 to 850, bounds.outWidth to bounds.outHeight)
    val text = File(app.cacheDir, "t.txt").apply { writeText("not a photo") }
    assertEquals(listOf(null), call(app.metadataChannelName, "prepareImage", mapOf("path" to text.path)))
    // A file that cannot be decoded gives [null] and leaves no output behind.
    assertFalse(File("$text.upload.jpg").exists())
    assertEquals(listOf(null), call(app.metadataChannelName, "prepareImage", emptyMap<String, Any>()))
  }

  @Test
  fun readsGpsCoordinates() {
    val tagged = jpeg(
      File(app.cacheDir, "g.jpg"), 8, 8,
      ExifInterface.TAG_GPS_LATITUDE to "55/1,45/1,0/1", ExifInterface.TAG_GPS_LATITUDE_REF to "N",
      ExifInterface.TAG_GPS_LONGITUDE to "37/1,37/1,12/1", ExifInterface.TAG_GPS_LONGITUDE_REF to "E",
    )
    val position = call(app.metadataChannelName, "gpsCoordinates", mapOf("path" to tagged.path))!![0] as Map<*, *>
    // 55/1,45/1,0/1 is 55° 45′ 0″, so 55 + 45/60 = 55.75.
    assertEquals(55.75, position["latitude"] as Double, 1e-4)
    // 37/1,37/1,12/1 gives 37 + 37/60 + 12/3600 ≈ 37.62, and east stays positive.
    assertEquals(37.62, position["longitude"] as Double, 1e-4)
    val plain = jpeg(File(app.cacheDir, "n.jpg"), 8, 8)
    // A photo with no GPS tags, or a call with no path, gives [null].
    assertEquals(listOf(null), call(app.metadataChannelName, "gpsCoordinates", mapOf("path" to plain.path)))
    assertEquals(listOf(null), call(app.metadataChannelName, "gpsCoordinates"))
  }
}
