// Stand-in for FirebaseAuth: one instance per app, with its app (a) and its backend API (e).
package com.google.firebase.auth

import com.google.android.gms.internal.firebase_auth_api.y8_2

class FirebaseAuth private constructor(@JvmField val a: v9.g_2) {
  @JvmField val e = y8_2()

  companion object {
    private val instances = HashMap<String, FirebaseAuth>()

    @JvmStatic
    fun getInstance(app: v9.g_2): FirebaseAuth = synchronized(instances) { instances.getOrPut(app.b) { FirebaseAuth(app) } }
  }
}
