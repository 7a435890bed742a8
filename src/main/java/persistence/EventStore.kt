/*
 * Keeps scheduled events in a list guarded by the store's own monitor.
 */
package persistence

import runtime.EventInternal
import runtime.TransportContext

/** Keeps scheduled events; changes happen inside [runCriticalSection]. */
class EventStore {
  val events = ArrayList<Pair<TransportContext, EventInternal>>()

  /**
   * Locks on the store itself, so sections on one store never overlap.
   */
  fun <T> runCriticalSection(section: () -> T): T = synchronized(this) { section() }

  /**
   * persist takes no lock itself; call it only from inside runCriticalSection.
   */
  fun persist(context: TransportContext, event: EventInternal) = events.add(context to event)
}
