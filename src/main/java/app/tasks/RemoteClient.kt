/*
 * Bundles the serializer with a single-method hook for unauthenticated calls.
 */
package app.tasks

import app.remote.Serializer

class RemoteClient(val serializer: Serializer, val authHandler: AuthHandler) {
    fun interface AuthHandler {
        fun handleUnauthenticated()
    }
}
