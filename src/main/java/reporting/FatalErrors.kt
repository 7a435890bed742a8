/*
 * Records fatal errors on the crash reporter's worker, throwing if no reporter is set.
 */
package reporting

import core.RecordErrorTask
import crash.CrashReporter

object FatalErrors {
  /** Queues [error] as a fatal crash on the reporter's worker. */
  fun record(error: Throwable) {
    val core = CrashReporter.getInstance().core
    // Kind 1 marks the error fatal; the write happens later on the worker.
    core.workers.common.submit(RecordErrorTask(core, error, 1))
  }
}
