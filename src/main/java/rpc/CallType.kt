/*
 * Names the call shapes in use; only server streaming exists.
 */
package rpc

enum class CallType { SERVER_STREAMING }
