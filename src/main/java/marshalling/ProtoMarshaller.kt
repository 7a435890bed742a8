package marshalling

/** Marshals the messages of [defaultInstance]'s type for a call. */
class ProtoMarshaller(val defaultInstance: Any)

object ProtoMarshallers {
  /** The extensions that the marshallers know; these messages have none. */
  val registry: Map<String, Any> = emptyMap()
}
