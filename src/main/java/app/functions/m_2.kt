/*
 * Tracks ids by day: d reads the set stored under the id's key, adds today's UTC stamp from b and
 * writes the set back.
 */
package app.functions

import java.time.LocalDate

/** Records the current session id and the days on which each id was seen, in a preference store. */
class m_2 {
    companion object {
        /** The current session id. */
        val d = e1.e("session_id")

        /** How many ids were seen today. */
        val c = e1.e("session_count")

        /** The (UTC) day stamp of [nowMillis], e.g. "2026-12-15". */
        fun b(nowMillis: Long): String = LocalDate.ofEpochDay(Math.floorDiv(nowMillis, 86_400_000L)).toString()

        /** Adds today's stamp to the set of days on which [id] was seen. */
        fun d(prefs: e1.b_2, id: String) {
            val key = e1.e("days_$id")
            // A missing or non-set value counts as no days yet.
            val days = prefs.a()[key] as? Set<*> ?: emptySet<Any>()
            // Sets ignore duplicates, so repeat calls on one day keep a single stamp.
            prefs.e(key, days + b(System.currentTimeMillis()))
        }
    }
}
