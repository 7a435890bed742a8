/*
 * Subclasses implement both hooks and must cast each untyped response themselves.
 */
package app.stream

import app.status.CallStatus

/** Receives a streamed call's responses, then its end. */
abstract class StreamCallback {
    abstract fun onResponse(response: Any)

    abstract fun onComplete(status: CallStatus)
}
