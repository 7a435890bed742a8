// Stand-in name for kotlinx.serialization's SerialDescriptor.
package th

typealias d_2 = kotlinx.serialization.descriptors.SerialDescriptor
