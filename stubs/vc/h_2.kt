// Stand-in for the sessions SDK's stored settings; b is the default (nothing set).
package vc

class h_2 private constructor() {
  companion object {
    @JvmField val b = h_2()
  }
}
