/*
 * Drives the module through the stubbed host, recording each event's state field, and checks that
 * start then stop report advertising then stopped.
 */
package expo.modules.cashupbeacon

import expo.modules.kotlin.modules.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

// Does the Expo host's part: runs OnCreate, then calls the functions with JS values.
@RunWith(RobolectricTestRunner::class)
class CashupBeaconModuleTest {
  @Test
  fun advertisesThenStops() {
    val states = mutableListOf<Any?>()
    val module = CashupBeaconModule()
    module.appContext = AppContext(RuntimeEnvironment.getApplication()) { name, body ->
      println("$name $body")
      states += body["state"]
    }
    val js = module.definition()
    js["OnCreate"]!!(null)
    js["startAdvertising"]!!(mapOf("uuid" to "e2c56db5-dffb-48d2-b060-d0f5a71096e0", "major" to 1, "minor" to 2))
    // Runs everything queued on the main looper before getState is read.
    ShadowLooper.idleMainLooper()
    assertEquals("advertising", js["getState"]!!(null))
    js["stopAdvertising"]!!(null)
    // Only these two states may be sent: none before the start succeeds and one on stop.
    assertEquals(listOf("advertising", "stopped"), states)
  }
}
