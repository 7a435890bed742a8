// Stand-in for the Flutter engine's MethodCallHandler.
package ve

interface o_2 {
  fun onMethodCall(call: n_2, result: p_2)
}
