// Stand-in for the Google Analytics measurement service: the client (a) runs the calls it is
// given and holds the user properties they set; i7_2 is the call that sets one.
package com.google.android.gms.internal.measurement

class MeasurementClient {
  val userProperties = HashMap<String, Any?>()

  fun c(call: Runnable) = call.run()
}

class Analytics(@JvmField val a: MeasurementClient)

class i7_2(private val client: MeasurementClient, origin: String?, private val name: String, private val value: Any?, flag: Boolean) : Runnable {
  override fun run() {
    require(name.isNotEmpty()) { "User property name is required" }
    client.userProperties[name] = value
  }
}
