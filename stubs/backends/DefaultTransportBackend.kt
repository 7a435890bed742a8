// Stand-in for a transport backend (the uploader): it stamps each event with its name before the
// event is stored.
package backends

import runtime.EventInternal

class DefaultTransportBackend(private val name: String) {
  /**
   * Adds only a backend entry, while the transport library's backend adds device details such as
   * the model and SDK version.
   */
  fun decorate(event: EventInternal) = event.copy(extras = event.extras + ("backend" to name))
}
