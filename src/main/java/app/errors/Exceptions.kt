/*
 * Turns a call status into an exception whose message falls back to the code's name.
 */
package app.errors

import app.model.ErrorCode
import app.status.CallStatus

class RemoteException(message: String, val code: ErrorCode) : Exception(message)

object Exceptions {
    fun fromStatus(s: CallStatus): RemoteException = RemoteException(s.description ?: s.code.name, s.code)
}
