/*
 * Holds a position as a latitude and longitude pair.
 */
package geo

data class GeoPoint(val latitude: Double, val longitude: Double)
