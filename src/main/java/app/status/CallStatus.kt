/*
 * Carries how a streamed call ended; only code OK counts as success.
 */
package app.status

import app.model.ErrorCode

/** How a streamed call ended. */
class CallStatus(val code: ErrorCode, val description: String? = null) {
    fun isOk(): Boolean = code == ErrorCode.OK
}
