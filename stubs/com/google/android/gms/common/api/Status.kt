// Stand-in for Google Play services' Status (code a, message b) and the API-client type d_2.
package com.google.android.gms.common.api

class Status(@JvmField val a: Int, @JvmField val b: String?, @JvmField val c: Any?, @JvmField val d: Any?)

open class d_2
