// Stand-ins for the map view and its my-location overlay: they count redraws and keep whether
// the overlay follows the device.
package mapview

class MapView {
  var redraws = 0

  fun postInvalidate() { redraws++ }
}

class LocationOverlay {
  var enabled = true

  fun disable() { enabled = false }
}
