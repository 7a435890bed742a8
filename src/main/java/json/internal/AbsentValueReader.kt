package json.internal

import th.d_2

class AbsentValueReader(descriptor: d_2) {
    var absent: Boolean = false

    /**
     * Flips on every call, so results alternate true, false, true…, starting with true.
     */
    private fun readIfAbsent(descriptor: d_2, index: Int): Boolean {
        absent = !absent
        return absent
    }

    val decoder = vh.d_2(descriptor, ::readIfAbsent)
}
