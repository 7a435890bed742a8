/*
 * Takes photos shared from another app, copies them into a folder named after the share id under
 * the app's files directory, writes a manifest listing them, and then opens the draft in
 * MainActivity through a deep link. On Android Q and newer, onCreate may first ask for media
 * location permission; the permission callback then continues on the same handleIncomingIntent
 * path. The share id is kept in the saved instance state, so a recreated activity reuses the same
 * folder, and an existing manifest sends it straight to the draft. Copying runs on a worker
 * thread; an exception there deletes the folder, shows its message in a toast and closes the
 * activity.
 */
package ru.velderen.mechta_online

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

class DobrodelShareActivity : Activity() {
  lateinit var message: TextView
  /**
   * A fresh id for each new instance; onCreate replaces it with the saved one when the activity is
   * being recreated.
   */
  var shareId: String = UUID.randomUUID().toString()
  /**
   * Makes handleIncomingIntent run at most once per activity instance.
   */
  var uploadStarted = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    shareId = savedInstanceState?.getString("shareId") ?: shareId
    message = TextView(this).apply { text = "Добавляем фотографии в Добродел Мечты…"; setPadding(32, 64, 32, 32) }
    setContentView(message)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
      checkSelfPermission(android.Manifest.permission.ACCESS_MEDIA_LOCATION) !=
      PackageManager.PERMISSION_GRANTED
    ) {
      message.text = "Разрешите чтение геометок, чтобы указать место съёмки. При отказе используем GPS устройства."
      // The same request code is checked in onRequestPermissionsResult, which continues the flow.
      requestPermissions(arrayOf(android.Manifest.permission.ACCESS_MEDIA_LOCATION), 41)
      return
    }
    handleIncomingIntent()
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Continues whether the permission was granted or not; without it, readableUri below stays the
    // plain uri.
    if (requestCode == 41) handleIncomingIntent()
  }

  fun handleIncomingIntent() {
    if (uploadStarted) return
    uploadStarted = true
    message.text = "Добавляем фотографии в Добродел Мечты…"
    var uris: List<Parcelable> = when (intent.action) {
      Intent.ACTION_SEND ->
        listOfNotNull(intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM))
      Intent.ACTION_SEND_MULTIPLE ->
        intent.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
          ?.toList()
          ?: emptyList()
      else -> emptyList()
    }
    // Without stream extras the photos may come as clip data.
    if (uris.isEmpty()) {
      // Each clip item contributes its uri; items without one are dropped by mapNotNull.
      uris = (0 until (intent.clipData?.itemCount ?: 0)).mapNotNull {
        intent.clipData?.getItemAt(it)?.uri
      }
    }
    Thread {
      var createdDirectory: File? = null
      try {
        // Checked inside the thread so that the message reaches the user through the catch block's
        // toast.
        require(uris.isNotEmpty() && uris.size <= 10) {
          "Выберите от 1 до 10 фотографий."
        }
        val directory = File(filesDir, "dobrodel-inbox/$shareId")
        directory.mkdirs()
        // Set only after the folder exists, so a failure before this point deletes nothing.
        createdDirectory = directory
        val manifest = File(directory, "manifest.json")
        // The manifest is only created by the rename at the end, so its presence means every photo
        // was already copied.
        if (manifest.exists()) {
          runOnUiThread { openDraftInApp(shareId) }
          return@Thread
        }
        val files = mutableListOf<String>()
        uris.forEachIndexed { index, item ->
          val uri = item as Uri
          require(uri.scheme == "content") { "Этот источник фотографии не поддерживается." }
          val mimeType = contentResolver.getType(uri).orEmpty()
          require(mimeType.startsWith("image/")) {
            "Можно передавать только фотографии."
          }
          val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(mimeType)
            ?: "jpg"
          // Files are named by their position, e.g. the second photo with type image/png becomes
          // photo-1.png.
          val name = "photo-$index.$extension"
          val destination = File(directory, name)
          val readableUri = when {
            // setRequireOriginal asks for the file with its location metadata kept; it is used
            // only when the permission is held.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
              uri.authority == MediaStore.AUTHORITY && checkSelfPermission(android.Manifest.permission.ACCESS_MEDIA_LOCATION) ==
              PackageManager.PERMISSION_GRANTED -> try { MediaStore.setRequireOriginal(uri) } catch (ignored: Exception) { uri }
            else -> uri
          }
          // If opening the original form throws, the plain uri is tried; a null stream from either
          // path fails with the error below.
          val sourceStream = try {
            contentResolver.openInputStream(readableUri)
          } catch (ignored: Exception) {
            contentResolver.openInputStream(uri)
          } ?: error("Не удалось получить фотографию.")
          sourceStream.use { inputStream ->
            FileOutputStream(destination).use { output ->
              val buffer = ByteArray(64 * 1024)
              var bytes = 0
              while (true) {
                val read = inputStream.read(buffer)
                if (read < 0) break
                bytes += read
                // Checked after each read and before writing, so a photo over 25 MiB stops the
                // copy, and the catch block removes the partial file with its folder.
                require(bytes <= 25 * 1024 * 1024) {
                  "Размер фотографии должен быть не больше 25 МБ."
                }
                output.write(buffer, 0, read)
              }
              require(bytes > 0) { "Фотография пуста." }
            }
          }
          files += name
        }
        val json = JSONObject()
          .put("id", shareId)
          .put("files", JSONArray(files))
          .put("createdAt", System.currentTimeMillis() / 1000.0)
        // Written under a temporary name and renamed, so an interrupted write leaves no
        // manifest.json behind.
        val temporary = File(directory, "manifest.tmp")
        temporary.writeText(json.toString(), Charsets.UTF_8)
        check(temporary.renameTo(manifest))
        runOnUiThread { openDraftInApp(shareId) }
      } catch (error: Exception) {
        createdDirectory?.deleteRecursively()
        runOnUiThread { Toast.makeText(this, error.message ?: "Не удалось добавить фотографии.", Toast.LENGTH_LONG).show(); finish() }
      }
    }.start()
  }

  /**
   * Saving the id lets a recreated activity find the same folder and manifest.
   */
  override fun onSaveInstanceState(state: Bundle) { state.putString("shareId", shareId); super.onSaveInstanceState(state) }

  fun openDraftInApp(id: String) {
    // The draft id travels in the deep link's query; the flags reuse a MainActivity already at the
    // top of the task instead of stacking a new one.
    startActivity(Intent(this, MainActivity::class.java).apply { action = Intent.ACTION_VIEW; data = Uri.parse("mechtaonline://dobrodel/new?draft=$id"); addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) })
    finish()
  }
}
