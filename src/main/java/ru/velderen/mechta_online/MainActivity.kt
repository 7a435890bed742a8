/*
 * Registers three platform channel handlers, each a PlatformCallHandler given a different number.
 * The companion's downscaleAndRotate turns a photo into a smaller JPEG with its EXIF orientation
 * applied, saved beside the original with an ".upload.jpg" suffix. That file also works as a
 * cache: a later call for the same path returns it without decoding again.
 */
package ru.velderen.mechta_online

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import host.FlutterHostActivity
import platform.channel.PlatformCallHandler
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max

/**
 * Main screen; holds the platform channel names and prepares photos for upload.
 */
class MainActivity : FlutterHostActivity() {
  val channelName = "ru.example.mechta_online/platform_channel"
  val metadataChannelName = "ru.example.mechta_online/photo_metadata"
  val shareInboxChannelName = "ru.example.mechta_online/share_inbox"

  override fun configureChannels() {
    setMethodCallHandler(channelName, PlatformCallHandler(this, 1))
    setMethodCallHandler(metadataChannelName, PlatformCallHandler(this, 2))
    setMethodCallHandler(shareInboxChannelName, PlatformCallHandler(this, 0))
  }

  companion object {
    /**
     * Writes a downscaled, orientation-corrected JPEG next to the photo and returns its path,
     * or null when the photo cannot be decoded.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun downscaleAndRotate(originalPath: String): String? {
      val downscaledFile = File(originalPath + ".upload.jpg")
      // Assumes an existing file is complete; a failed write deletes it below.
      if (downscaledFile.exists()) return downscaledFile.absolutePath

      val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
      // A bounds-only decode fills outWidth and outHeight without allocating pixels; zero or
      // negative sizes mean the file could not be read as an image.
      BitmapFactory.decodeFile(originalPath, bounds)
      if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

      var sample = 1
      // Doubles until the longer side fits in 1600 px, e.g. 4000x3000 gives 4000, 2000, 1000, so
      // sample is 4.
      while (max(bounds.outWidth, bounds.outHeight) / sample > 1600) sample *= 2

      val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sample }
      val bitmap = BitmapFactory.decodeFile(originalPath, decodeOptions) ?: return null
      // Read from the file because the decoded bitmap carries no EXIF data.
      val rotation = ExifInterface(originalPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
      val matrix = Matrix().apply {
        when (rotation) {
          ExifInterface.ORIENTATION_ROTATE_90 -> postRotate(90f)
          ExifInterface.ORIENTATION_ROTATE_180 -> postRotate(180f)
          ExifInterface.ORIENTATION_ROTATE_270 -> postRotate(270f)
          ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> postScale(-1f, 1f)
          ExifInterface.ORIENTATION_FLIP_VERTICAL -> postScale(1f, -1f)
          ExifInterface.ORIENTATION_TRANSPOSE -> {
            postRotate(90f)
            postScale(-1f, 1f)
          }
          ExifInterface.ORIENTATION_TRANSVERSE -> {
            postRotate(270f)
            postScale(-1f, 1f)
          }
        }
      }
      // Applying the matrix to the whole bitmap turns width and height for the 90 and 270 degree
      // cases.
      val corrected = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
      try {
        FileOutputStream(downscaledFile).use {
          if (!corrected.compress(Bitmap.CompressFormat.JPEG, 75, it)) throw IOException("JPEG compression failed")
        }
      } catch (e: IOException) {
        // A partial file would be reused by the existence check above.
        downscaledFile.delete()
        throw e
      }
      // createBitmap may hand back the source bitmap itself, which must not be recycled twice.
      if (corrected !== bitmap) corrected.recycle()
      bitmap.recycle()
      return downscaledFile.absolutePath
    }
  }
}
