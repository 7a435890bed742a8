/*
 * Checks two `ActionFunction` roles: testing map overlays against an id and shape, and recording a
 * session id in a store. The store keeps both the current session and a per-session set of day
 * stamps.
 */
package app.functions

import fe.n_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.osmdroid.views.overlay.Polygon

class ActionFunctionTest {
  @Test
  fun shapeFilters() {
    val zone = Polygon("zone-7", n_2.CIRCLE)
    val marker = pi.h_2()
    // Kinds 9 and 3 match a polygon with the same id. Kind 4 with another id does not. Kind 9 also
    // returns false for an overlay that is not a polygon.
    assertEquals(listOf(true, true, false, false), listOf(
      ActionFunction("zone-7", 9)(zone), ActionFunction("zone-7", 3)(zone),
      ActionFunction("zone-8", 4)(zone), ActionFunction("zone-7", 9)(marker)
    ))
    for (kind in 3..4) {
      // Kinds 3 and 4 cast their argument without checking it first, so a non-polygon throws
      // `ClassCastException` instead of returning false.
      assertEquals(ClassCastException::class.java, runCatching { ActionFunction("zone-7", kind)(marker) }.exceptionOrNull()?.javaClass)
    }
  }

  @Test
  fun recordsSessionId() {
    val prefs = e1.b_2()
    assertNull(ActionFunction(m_2(), "sess-42")(prefs))
    val today = m_2.b(System.currentTimeMillis())
    // The session id is stored under `m_2.d`, and today's stamp is added to a set keyed by "days_"
    // plus the id.
    assertEquals(mapOf(m_2.d to "sess-42", e1.e("days_sess-42") to setOf(today)), prefs.a())
  }
}
