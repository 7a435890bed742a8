// Stand-in for gRPC's method descriptor builder (c() starts one; a(service, method) names the
// method) and the descriptor that d() builds.
package com.google.android.gms.common.api.internal

import rpc.CallType

class u_2 {
  @JvmField var a = false
  @JvmField var b: String? = null
  @JvmField var c: Any? = null
  @JvmField var d: Any? = null
  @JvmField var e: CallType? = null

  fun d() = MethodDescriptor(e!!, b!!, c, d, a)

  companion object {
    @JvmStatic fun c() = u_2()

    @JvmStatic fun a(service: String, method: String) = "$service/$method"
  }
}

class MethodDescriptor(val type: CallType, val fullMethodName: String, val requestMarshaller: Any?, val responseMarshaller: Any?, val safe: Boolean)
