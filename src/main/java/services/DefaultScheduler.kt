/*
 * Schedules events by persisting them to the EventStore held as guard.
 */
package services

import java.util.logging.Logger
import persistence.EventStore
import runtime.EventInternal
import runtime.TransportContext

/** Schedules events: the backends by name, and the event store ([guard]) that keeps them. */
class DefaultScheduler(val backendRegistry: Map<String, Any>, val guard: Any) {
  companion object {
    /**
     * One logger shared by all schedulers.
     */
    val LOGGER: Logger = Logger.getLogger("DefaultScheduler")
  }
}

/** A step run inside the event store's critical section; kind 0 persists the event. */
class ScheduleStep(private val scheduler: DefaultScheduler, private val context: TransportContext, private val event: EventInternal, kind: Int) : () -> Any? {
  /**
   * guard must be an EventStore, or the cast throws ClassCastException; run this step through
   * runCriticalSection so persist happens under the store's lock.
   */
  override fun invoke(): Any? = (scheduler.guard as EventStore).persist(context, event)
}
