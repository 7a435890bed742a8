/*
 * Builds a one-argument function whose behaviour is chosen by kind. Kinds 3 and 4 and the default
 * test an overlay's e against argument. Kinds 1 and 2 build an auth request for a user, and kind 0
 * writes argument into a map.
 */
package app.functions

import app.functions.m_2
import com.google.android.gms.internal.firebase_auth_api.l0
import com.google.android.gms.internal.firebase_auth_api.q_2
import com.google.firebase.auth.FirebaseAuth
import org.osmdroid.views.overlay.Polygon

class ActionFunction(val argument: String, val kind: Int) : (Any?) -> Any? {
    /**
     * Ignores builder and always selects kind 0, the map-writing branch.
     */
    constructor(builder: m_2, argument: String) : this(argument, kind = 0)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            4 -> {
                // Casts straight to Polygon, so a non-Polygon overlay throws here, while the
                // default branch returns false.
                val overlay = p1 as pi.h_2
                (overlay as Polygon).e == argument
            }
            3 -> {
                val overlay = p1 as pi.h_2
                (overlay as Polygon).e == argument
            }
            2 -> {
                // The user's c selects the app whose FirebaseAuth instance is used. The block
                // returns the result of api.v.
                val user = p1 as na.e
                p6.b0_2.e(argument)
                val firebaseAuth = FirebaseAuth.getInstance(v9.g_2.f(user.c))
                p6.b0_2.e(argument)
                val api = firebaseAuth.e
                val app = firebaseAuth.a
                val callback = ma.h_2(firebaseAuth, 0)
                val request: l0 = q_2(argument, 4)
                request.f(app)
                request.d = user
                // The same callback object is set as both e and f of the request.
                request.e = callback
                request.f = callback
                api.v(request)
            }
            1 -> {
                val user = p1 as na.e
                p6.b0_2.e(argument)
                val firebaseAuth = FirebaseAuth.getInstance(v9.g_2.f(user.c))
                p6.b0_2.e(argument)
                val api = firebaseAuth.e
                val app = firebaseAuth.a
                val callback = ma.h_2(firebaseAuth, 0)
                // Differs from kind 2 only in the second value passed to q_2, 3 here against 4
                // there.
                val request: l0 = q_2(argument, 3)
                request.f(app)
                request.d = user
                request.e = callback
                request.f = callback
                api.v(request)
            }
            0 -> {
                // Stores argument under the key m_2.d, then passes the map and argument to m_2.d.
                // It returns null, so callers get no value back.
                val map = p1 as e1.b_2
                val key = m_2.d
                map.e(key, argument)
                m_2.d(map, argument)
                null
            }
            else -> {
                val overlay = p1 as pi.h_2
                // Checks the type first, so any other overlay gives false instead of a cast
                // failure.
                overlay is Polygon && overlay.e == argument
            }
        }
    }
}
