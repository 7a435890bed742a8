// Stand-in for the starter of a gRPC server-streaming call: once the call is open it sends the
// request and completes the source with the first response; a failure to open is passed on.
package com.google.firebase.storage

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

class v_2(channel: Any?, private val source: TaskCompletionSource<Any?>, private val request: Any?) : OnCompleteListener<Any?> {
  @Suppress("UNCHECKED_CAST")
  override fun onComplete(task: Task<Any?>) {
    try {
      task.exception?.let { throw it }
      source.setResult((task.result as (Any?) -> Any?)(request))
    } catch (e: Exception) {
      source.setException(e)
    }
  }
}
