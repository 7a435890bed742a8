/*
 * Answers method calls by name, and the constructor's kind chooses which set of calls is answered.
 * The share-inbox set lists share folders under the app's files directory, each described by a
 * manifest.json, and deletes a folder when asked. The utilities set runs an availability check and
 * opens a URI in another app. The image set starts a background ActivityTask or reads GPS
 * coordinates from a photo's EXIF tags. In each set, a method name it does not know goes to b() on
 * result.
 */
package platform.channel

import android.content.ActivityNotFoundException
import android.content.Intent
import android.media.ExifInterface
import android.net.Uri
import org.json.JSONObject
import pd.j_2
import ru.velderen.mechta_online.MainActivity
import tasks.ActivityTask
import ve.n_2
import ve.o_2
import ve.p_2
import java.io.File
import java.util.UUID

// kind 0: share inbox, 1: utilities, any other value: image helpers
class PlatformCallHandler(private val activity: MainActivity, private val kind: Int) : o_2 {

    /**
     * The code dispatches on kind first and then on call.a, and every branch casts result to j_2
     * before it answers.
     */
    override fun onMethodCall(call: n_2, result: p_2) {
        when (kind) {
            0 -> {
                // Any exception in this branch, such as a missing or malformed id, is passed to c
                // with the code share_inbox and a fixed Russian message.
                try {
                    val incomingRoot =
                        File(activity.filesDir, "dobrodel-inbox")

                    when (call.a) {
                        "pendingShares" -> {
                            // listFiles returns null when the inbox folder is missing or
                            // unreadable, and that becomes an empty list. Each child either
                            // becomes a map with id, createdAt and paths or is dropped.
                            val payloads = incomingRoot.listFiles()?.mapNotNull { dir ->
                                // Entries that are not valid share folders are skipped
                                try {
                                    // Only folders whose name parses as a UUID are kept. A name
                                    // such as tmp throws here, and the entry is dropped.
                                    UUID.fromString(dir.name)

                                    val manifest =
                                        File(dir, "manifest.json")

                                    // A missing manifest, unparsable JSON, or a missing files or
                                    // createdAt key also throws, and the entry is dropped.
                                    val json = JSONObject(manifest.readText())
                                    val fileArray = json.getJSONArray("files")

                                    val paths = (0 until fileArray.length()).map { idx ->
                                        val fileName = fileArray.getString(idx)
                                        // Names that contain a slash or .. are rejected so that
                                        // every path stays directly inside the share folder. A
                                        // single bad name drops the whole share.
                                        require(
                                            !fileName.contains("/") &&
                                                    !fileName.contains("..")
                                        )
                                        File(dir, fileName).absolutePath
                                    }

                                    // createdAt is read as a Double so that the payloads can then
                                    // be sorted oldest first by that value.
                                    mapOf(
                                        "id" to dir.name,
                                        "createdAt" to json.getDouble("createdAt"),
                                        "paths" to paths,
                                    )
                                } catch (e: Exception) {
                                    null
                                }
                            } ?: emptyList()

                            (result as j_2).a(payloads.sortedBy { it["createdAt"] as Double })
                        }

                        "acknowledge" -> {
                            // A missing id raises IllegalStateException, which the outer catch
                            // reports.
                            val id = call.a<String>("id") ?: error("Missing ID")
                            // Parsing the id as a UUID rejects values such as ../x before they are
                            // joined to the inbox folder.
                            UUID.fromString(id)

                            // This removes the share folder and everything in it. A folder that is
                            // already gone still answers null.
                            File(incomingRoot, id).deleteRecursively()
                            (result as j_2).a(null)
                        }

                        else -> (result as j_2).b()
                    }
                } catch (e: Exception) {
                    (result as j_2).c(
                        "share_inbox",
                        "Не удалось прочитать фотографии",
                        null,
                    )
                }
            }

            // This branch has no outer catch, so only the exceptions handled below become answers.
            1 -> {
                when (call.a) {
                    "checkGooglePlayServices" -> {
                        // available is true only when the check returns 0.
                        val available = o6.e.e.c(activity, o6.f_2.a) == 0
                        (result as j_2).a(available)
                    }

                    "openExternalApplication" -> {
                        // A missing or blank uri becomes the empty string, answers false, and
                        // starts nothing.
                        val url = call.a<String>("uri")?.trim() ?: ""
                        val opened = if (url.isNotEmpty()) {
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                                    // With BROWSABLE, only activities that declare this category
                                    // can handle the link.
                                    addCategory(Intent.CATEGORY_BROWSABLE)
                                    // NEW_TASK and SINGLE_TOP start the target in a task of its
                                    // own and avoid stacking a duplicate copy on top.
                                    addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    )
                                }
                                activity.startActivity(intent)

                                true
                            } catch (e: ActivityNotFoundException) {
                                // When no app can handle the URI, the call answers false instead
                                // of failing.
                                false
                            } catch (e: SecurityException) {
                                // A launch that the system refuses also answers false.
                                false
                            }
                        } else {
                            false
                        }
                        (result as j_2).a(opened)
                    }

                    else -> (result as j_2).b()
                }
            }

            else -> {
                // This branch handles every kind other than 0 and 1.
                when (call.a) {
                    "prepareImage" -> {
                        val path = call.a<String>("path")
                        // The work runs on a new thread so that the call returns at once.
                        // ActivityTask gets the possibly null path, the activity, the result and
                        // the constant 2, and it is left to answer the call.
                        Thread(
                            ActivityTask(
                                path,
                                activity,
                                result as j_2,
                                2,
                            )
                        ).start()
                    }

                    "gpsCoordinates" -> {
                        val path = call.a<String>("path")
                        // A null path, an unreadable file or a photo without GPS tags all answer
                        // null rather than an error.
                        val coordinates = if (path != null) {
                            try {
                                // getLatLong puts the latitude at index 0 and the longitude at
                                // index 1, and it returns false when the tags are absent. Both
                                // values are widened to Double in the answer map.
                                val coordinates = FloatArray(2)

                                if (ExifInterface(File(path).absolutePath).getLatLong(
                                        coordinates
                                    )) coordinates else null
                            } catch (e: Exception) {
                                null
                            }
                        } else {
                            null
                        }

                        (result as j_2).a(
                            if (coordinates != null) mapOf(
                                "latitude" to coordinates[0].toDouble(),
                                "longitude" to coordinates[1].toDouble(),
                            ) else null
                        )
                    }

                    else -> (result as j_2).b()
                }
            }
        }
    }
}
