/*
 * Provides a main-thread post for event sinks and a serial wrapper over any executor.
 */
package queues

import channels.EventSink
import com.google.common.util.concurrent.MoreExecutors
import java.util.concurrent.Executor

/** A post to the main thread; kind 22 hands [payload] to the event [sink]. */
class EventPost(kind: Int, private val sink: Any?, private val payload: Any?) : Runnable {
  /**
   * Throws ClassCastException if sink is not an EventSink.
   */
  override fun run() = (sink as EventSink).success(payload)
}

/** Runs its tasks one after another, in order, on the given executor. */
class SerialQueue(executor: Executor) {
  /**
   * newSequentialExecutor runs one task at a time in submission order, even over a pool of
   * threads.
   */
  val executor: Executor = MoreExecutors.newSequentialExecutor(executor)
}
