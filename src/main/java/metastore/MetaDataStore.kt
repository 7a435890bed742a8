/*
 * Stores crash-report user metadata as JSON text, one directory per session and one file per kind:
 * user-data, keys, internal-keys or rollouts.
 */
package metastore

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/** Writes each session's user metadata as JSON files under [root]/<session id>/. */
class MetaDataStore(private val root: File) {
  /**
   * With a null userId, org.json's put removes the key, so the file holds {}.
   */
  fun writeUserId(sessionId: String, userId: String?) = write(sessionId, "user-data", JSONObject().put("userId", userId))

  fun writeKeys(sessionId: String, keys: Map<String, String>, isInternal: Boolean) =
    write(sessionId, if (isInternal) "internal-keys" else "keys", JSONObject(keys))

  fun writeEntries(sessionId: String, entries: List<*>) = write(sessionId, "rollouts", JSONArray(entries))

  /**
   * Creates the session directory when needed and replaces the file on each write; e.g.
   * writeKeys("s1", {"a" to "1"}, false) writes {"a":"1"} to root/s1/keys.
   */
  private fun write(sessionId: String, name: String, json: Any) = File(root, sessionId).apply { mkdirs() }.resolve(name).writeText(json.toString())
}
