/*
 * Holds the datastore and a network switch that starts enabled.
 */
package network

class NetworkStore(val datastore: Any?, var networkEnabled: Boolean = true)
