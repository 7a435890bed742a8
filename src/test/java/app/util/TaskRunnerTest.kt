/*
 * Calls TaskRunner with a receiver and a kind number, then checks the value its no-argument invoke
 * returns for kinds 0 to 5. Those values are a share authority, the wrapped context, an ordering
 * list, a 36-character string, a latch wait and a set of distinct fields. Robolectric supplies the
 * application context and the activity.
 */
package app.util

import android.app.Activity
import android.content.ContextWrapper
import java.util.concurrent.CountDownLatch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import wb.a0_2
import wb.m0_2
import wb.r_2
import wb.x_2
import wb.z_2

@RunWith(RobolectricTestRunner::class)
class TaskRunnerTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun shareAuthorityAndContext() {
    val other = object : ContextWrapper(app) { override fun getPackageName() = "com.x" }
    val share = b6.c_2(other, null, be.c_2(app))
    // No activity is set on share, so the authority comes from the package name of its context b.
    assertEquals("com.x.flutter.share_provider", TaskRunner(share, 0)())
    share.c = Robolectric.buildActivity(Activity::class.java).get()
    // Once c holds an activity, that activity's package name replaces the wrapper's.
    assertEquals("ru.velderen.mechta_online.flutter.share_provider", TaskRunner(share, 0)())
    assertSame(app, (TaskRunner(he.b_2(he.a_2(app)), 1)() as ti.a_2).a)
  }

  private fun orders(vararg s: wb.n0_2) =
    (TaskRunner(ob.h1_2(s.toList()), 2)() as List<*>).map { if (it is m0_2) it.c.toList() else it }

  @Test
  fun defaultOrdering() {
    val age = a0_2(r_2("age"), z_2.DESCENDING)
    val name = r_2.g.a()
    val limit = x_2(5)
    // The given ordering is kept and r_2.g.a() follows it, with the limit after them.
    assertEquals(listOf(listOf(age, name), limit), orders(m0_2(arrayOf(age), null), limit))
    assertEquals(listOf(listOf(name), limit), orders(limit))
    assertEquals(listOf(listOf(name)), orders())
    val nameDesc = a0_2(r_2.g, z_2.DESCENDING)
    // An ordering that already uses r_2.g gets nothing appended.
    assertEquals(listOf(listOf(nameDesc)), orders(m0_2(arrayOf(nameDesc), null)))
    val built = TaskRunner(ob.h1_2(listOf(limit)), 2)() as MutableList<Any?>
    // The built list refuses add.
    assertEquals(UnsupportedOperationException::class.java, runCatching { built.add(limit) }.exceptionOrNull()?.javaClass)
  }

  @Test
  fun idLatchAndDistinct() {
    assertEquals(36, (TaskRunner(Unit, 3)() as String).length)
    val latch = CountDownLatch(1)
    Thread { Thread.sleep(50); latch.countDown() }.start()
    // Kind 4 blocks until the thread counts down about 50 ms later, so the count is 0 once it
    // returns.
    assertEquals(Unit, TaskRunner(tc.a_2(latch), 4)())
    assertEquals(0L, latch.count)
    val fields = listOf("a", "b", "a").map { wb.q_2(r_2(it)) }
    // Kind 5 drops the repeated a, giving two fields.
    assertEquals(setOf(r_2("a"), r_2("b")), TaskRunner(wb.n_2(fields), 5)())
  }
}
