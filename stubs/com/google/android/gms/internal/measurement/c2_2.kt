// Stand-in for the library's string helper: joins three parts.
package com.google.android.gms.internal.measurement

object c2_2 {
  @JvmStatic
  fun p(a: String, b: String, c: String): String = a + b + c
}
