/*
 * Holds one process-wide reporter; getInstance throws IllegalStateException until current is set.
 */
package crash

import core.CrashCore

/** The crash reporter, once set up through [current]. */
class CrashReporter(val core: CrashCore) {
  companion object {
    /**
     * Volatile so a reporter set on one thread is seen by others.
     */
    @Volatile var current: CrashReporter? = null

    fun getInstance(): CrashReporter = current ?: throw IllegalStateException("CrashReporter is not set up")
  }
}
