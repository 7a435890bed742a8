package ru.velderen.mechta_online

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
  @Test
  fun gms() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    var reply: List<Any?>? = null
    activity.invokeMethod(activity.channelName, ve.n_2("checkGooglePlayServices", null), pd.j_2 { reply = it })
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(listOf(false), reply)
    assertEquals("ru.velderen.mechta_online", activity.packageName)
  }
}
