// Stand-in for Google Play services' per-thread pool: kind 20 gives each thread its own Random.
package com.google.android.gms.common.api.internal

import java.util.Random

class k0(val kind: Int) : ThreadLocal<Any?>() {
  override fun initialValue(): Any? = if (kind == 20) Random() else null
}
