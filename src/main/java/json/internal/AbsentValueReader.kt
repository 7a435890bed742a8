package json.internal

import th.d_2

class AbsentValueReader(descriptor: d_2) {
    var absent: Boolean = false

    /**
     * True when the missing element is a required, nullable one, which then reads as null.
     */
    private fun readIfAbsent(descriptor: d_2, index: Int): Boolean {
        absent = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return absent
    }

    val decoder = vh.d_2(descriptor, ::readIfAbsent)
}
