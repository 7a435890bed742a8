/*
 * Drives `ExpressionFactory`, which turns an opcode (or a helper object) into a function and
 * applies it to one argument. The opcodes cover shape filters, pruning of per-day session sets,
 * reading a corrupt store, naming query ordering, mapping operator codes and building an IsNull
 * check. Opcodes are plain integers with no validation shown beyond the cases tested.
 */
package app.functions

import fe.n_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.overlay.Polygon
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import wb.a0_2
import wb.r_2
import wb.z_2

@RunWith(RobolectricTestRunner::class)
class ExpressionFactoryTest {
  /**
   * Builds the function for `op` and applies it to `arg` in one step.
   */
  private fun ef(op: Int, arg: Any?) = ExpressionFactory(op)(arg)

  @Test
  fun shapeFilters() {
    val circle = Polygon("z", n_2.CIRCLE)
    // Only op 2 accepts the circle polygon. A non-polygon under op 2 gives false rather than
    // throwing.
    assertEquals(listOf(true, false, false), listOf(ef(2, circle), ef(1, circle), ef(2, pi.h_2())))
  }

  @Test
  fun prunesSessionSets() {
    val today = m_2.b(System.currentTimeMillis())
    val (a, b, s) = listOf("a", "b", "s").map { e1.e(it) }
    val prefs = e1.b_2().apply { e(a, setOf("D1", today)); e(b, setOf("D1")); e(s, "text") }
    assertNull(ExpressionFactory(m_2())(prefs))
    // Day stamps other than today are removed. A set left empty, such as `b`'s, loses its key.
    // Non-set entries stay, and `m_2.c` is written as 1L.
    assertEquals(mapOf(a to setOf(today), s to "text", m_2.c to 1L), prefs.a())
    prefs.e(a, setOf("D1"))
    ef(0, prefs)
    // With only a stale day left, op 0 leaves just the non-set entry: `a`'s set and the `m_2.c`
    // counter are both gone.
    assertEquals(mapOf(s to "text"), prefs.a())
  }

  @Test
  fun corruptStoreGivesDefaults() {
    assertSame(vc.h_2.b, ef(6, a1.c_2("bad")))
    // A store that fails to read yields the default value `vc.h_2.b`, and the failure is logged
    // once with the original exception.
    assertEquals("bad", ShadowLog.getLogsForTag("FirebaseSessions").single().throwable.message)
  }

  @Test
  fun queryExpressions() {
    // The ordering text is the field name followed directly by "asc" or "desc".
    assertEquals("nameasc", ef(11, a0_2(r_2("name"), z_2.ASCENDING)))
    assertEquals("agedesc", ef(11, a0_2(r_2("age"), z_2.DESCENDING)))
    val args = listOf("a", "b")
    // Ops 12 through 27 wrap the arguments with an operator code. Each op maps to a fixed code in
    // the listed order, so changing an entry changes every query that uses that op.
    assertEquals(listOf(4, 7, 10, 11, 12, 0, 6, 2, 3, 9, 5, 1, 8, 13, 15, 14), (12..27).map { (ef(it, args) as xb.d_2).a })
    assertEquals(xb.d_2(14, args), ef(27, args))
    assertEquals("limit", ef(5, wb.x_2(1)))
    assertSame(Dispatchers.Default, ef(4, Dispatchers.Default))
    // Op 4 returns its argument only when it is a dispatcher; a `Job` gives null.
    assertNull(ef(4, Job()))
    assertNull(ef(10, jg.h_2()))
    // Op 7 casts its argument, so a plain string throws `ClassCastException`.
    assertEquals(ClassCastException::class.java, runCatching { ef(7, "x") }.exceptionOrNull()?.javaClass)
    assertEquals(ef(3, null)!!::class, Int::class)
  }

  @Test
  fun isNull() {
    // Op 99 builds IsNull from a one-element list of field readers. The check is true when the
    // reader returns null for the map.
    val isNull = ef(99, listOf({ x: Any? -> (x as Map<*, *>)["f"] })) as (Any?) -> Any?
    assertEquals(listOf(true, false), listOf(isNull(emptyMap<Any, Any>()), isNull(mapOf("f" to 1))))
    val e = runCatching { ef(99, listOf(1, 2)) }.exceptionOrNull()
    // Any other list size fails immediately with a message giving the number of parameters
    // received.
    assertEquals("IsNull function should have exactly 1 params, but 2 were given.", e?.message)
  }
}
