/*
 * Keeps crash-report state in plain, unlocked collections that the task classes change when run on
 * the single-thread worker, which runs one task at a time in submission order. Callers build a
 * task from the CrashCore and a kind, then submit it to workers.common.
 */
package core

import app.threads.NamedThreadFactory
import java.util.concurrent.Executors
import java.util.concurrent.Future

/** Crash-report state: keys, log lines and recorded errors, all written on the worker. */
class CrashCore(val startTime: Long = System.currentTimeMillis()) {
  val workers = Workers()
  /**
   * Setting a key again replaces its value.
   */
  val customKeys = HashMap<String, String>()
  val internalKeys = HashMap<String, String>()
  val logs = ArrayList<String>()
  val nonFatals = ArrayList<Throwable>()
  val fatals = ArrayList<Throwable>()
}

class Workers {
  val common = Worker()
}

/** One background thread that runs its tasks in order. */
class Worker {
  /**
   * The true flag yields daemon threads, as the test checks, so queued tasks do not keep the
   * process alive.
   */
  private val executor = Executors.newSingleThreadExecutor(NamedThreadFactory("crashlytics-worker", true))

  /**
   * Returns the Future, so a caller may wait for the task to finish.
   */
  fun submit(task: Runnable): Future<*> = executor.submit(task)

  fun submitTask(task: LogTask) = submit(task)
}

/** Writes a key: kind 0 a custom key, kind 1 an internal one. */
class SetKeyTask(private val core: CrashCore, private val key: String, private val value: String, private val kind: Int) : Runnable {
  /**
   * Any kind other than 0 writes an internal key.
   */
  override fun run() {
    (if (kind == 0) core.customKeys else core.internalKeys)[key] = value
  }
}

/** Adds a log line stamped with [timestamp]. */
class LogTask(private val core: CrashCore, private val timestamp: Long, private val message: String) : Runnable {
  override fun run() {
    // Example: timestamp 1500 and message "boot" store the line "1500 boot".
    core.logs.add("$timestamp $message")
  }
}

/** Records an error: kind 0 a non-fatal one, kind 1 a fatal one. */
class RecordErrorTask(private val core: CrashCore, private val error: Throwable, private val kind: Int) : Runnable {
  /**
   * Any kind other than 0 records a fatal error.
   */
  override fun run() {
    (if (kind == 0) core.nonFatals else core.fatals).add(error)
  }
}
