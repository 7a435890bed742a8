/*
 * Holds the map screen's view, overlay and location state for its callers.
 */
package maps

import android.location.Location
import mapview.LocationOverlay
import mapview.MapView

/** The map screen's state: its view, the my-location overlay and the last known location. */
class MapController(val mapView: MapView, private val overlay: LocationOverlay) {
  /**
   * Null until a location is stored.
   */
  var lastLocation: Location? = null
  var locating = true

  fun locationOverlay() = overlay
}
