// Stand-in for Crashlytics' settings parser: settings (a) expire (c) after their cache_duration in
// seconds, one hour by default.
package m6

import org.json.JSONObject

class i {
  fun l(json: JSONObject) = j_2(json, System.currentTimeMillis() + json.optLong("cache_duration", 3600) * 1000)
}

class j_2(@JvmField val a: JSONObject, @JvmField val c: Long)
