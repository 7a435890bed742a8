// Stand-in for share_plus's file provider (an androidx FileProvider): serves content://<authority>/
// cache/<name> from cacheDir/share_plus, read-only.
package dev.fluttercommunity.plus.share

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File

class ShareFileProvider : ContentProvider() {
  override fun onCreate() = true

  private fun file(uri: Uri) = File(File(context!!.cacheDir, "share_plus"), uri.lastPathSegment!!)

  override fun getType(uri: Uri): String =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(file(uri).extension.lowercase()) ?: "application/octet-stream"

  /**
   * FileProvider opens the file in the requested mode; this stub ignores mode and always opens it
   * read-only.
   */
  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
    ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
    val f = file(uri)
    return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(f.name, f.length())) }
  }

  override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException()

  /**
   * FileProvider deletes the file here and returns 1 or 0; this stub throws instead.
   */
  override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int = throw UnsupportedOperationException()

  override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int =
    throw UnsupportedOperationException()
}
