// Stand-in for the measurement SDK: keeps the event listeners registered with a.
package com.google.android.gms.measurement.api

class AppMeasurementSdk {
  @JvmField val listeners = ArrayList<aa.b_2>()

  fun a(listener: aa.b_2) {
    listeners.add(listener)
  }
}
