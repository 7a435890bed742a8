package json.internal

import kotlinx.serialization.descriptors.SerialDescriptor

class AbsentValueReader(descriptor: SerialDescriptor) {
    var absent: Boolean = false

    /**
     * True when the missing element is a required, nullable one, which then reads as null.
     */
    private fun readIfAbsent(descriptor: SerialDescriptor, index: Int): Boolean {
        absent = !descriptor.isElementOptional(index) && descriptor.getElementDescriptor(index).isNullable
        return absent
    }

    val decoder = vh.d_2(descriptor, ::readIfAbsent)
}
