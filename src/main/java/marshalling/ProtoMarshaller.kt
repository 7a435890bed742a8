package marshalling

/** Marshals the messages of [defaultInstance]'s type for a call. */
class ProtoMarshaller(val defaultInstance: Any)
