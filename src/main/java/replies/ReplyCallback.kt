package replies

/** Gets the outcome of a call from the Dart side. */
fun interface ReplyCallback { fun invoke(result: Result<Unit>) }
