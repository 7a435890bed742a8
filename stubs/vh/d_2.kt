// Stand-in for kotlinx.serialization's element marker: it keeps the descriptor and the hook that
// reads an element that is absent from the input.
package vh

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * It holds only these values, whereas kotlinx's ElementMarker also tracks which elements were
 * read.
 */
class d_2(val descriptor: SerialDescriptor, val readIfAbsent: (SerialDescriptor, Int) -> Boolean)
