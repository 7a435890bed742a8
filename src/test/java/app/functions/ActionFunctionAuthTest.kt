/*
 * Checks the `ActionFunction` kinds that act on a signed-in user. Each kind records one request on
 * the auth instance's request list and returns a successful task. Input is validated before
 * anything is recorded.
 */
package app.functions

import com.google.android.gms.internal.firebase_auth_api.q_2
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ActionFunctionAuthTest {
  @Test
  fun userScopedRequests() {
    val app = v9.g_2.f("auth")
    val user = na.e(app, emptyList())
    val api = FirebaseAuth.getInstance(app).e
    for (kind in 1..2) assertTrue((ActionFunction("new@b.c", kind)(user) as Task<*>).isSuccessful)
    // Kind 1 records a request of kind 3 and kind 2 one of kind 4, in call order.
    assertEquals(listOf(3, 4), api.a.map { (it as q_2).kind })
    val sent = api.a[1]
    // The recorded request carries the app, the user, its own `f` value copied into `e`, and the
    // target email.
    assertEquals(listOf(app, user, sent.f, "new@b.c"), listOf(sent.c, sent.d, sent.e, (sent as q_2).a0))
    assertTrue(runCatching { ActionFunction("", 1)(user) }.exceptionOrNull() is IllegalArgumentException)
    // The empty email throws before a request is recorded, so the list still holds two.
    assertEquals(2, api.a.size)
  }
}
