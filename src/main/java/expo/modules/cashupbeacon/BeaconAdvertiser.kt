/*
 * Keeps one process-wide iBeacon advertisement and a state string, and every assignment to that
 * string goes to all attached listeners. attach must run before start, because start and stop find
 * the advertiser through the stored context; without it, start only reports poweredOff. Android
 * then reports back through the single callback, which sets state to advertising or failed.
 */
package expo.modules.cashupbeacon

import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import java.nio.ByteBuffer

// Advertises the iBeacon and tells the attached listeners each state change.
object BeaconAdvertiser {
  private var context: Context? = null
  private val listeners = mutableSetOf<(String) -> Unit>()
  private var state = "stopped"
    set(value) {
      field = value
      // Runs on every assignment, so repeating a value still notifies each listener.
      listeners.forEach { it(value) }
    }

  private val callback = object : AdvertiseCallback() {
    override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) { state = "advertising" }

    override fun onStartFailure(errorCode: Int) { state = "failed" }
  }

  // Android gives no advertiser while Bluetooth is off.
  private fun advertiser(context: Context?) =
    context?.getSystemService(BluetoothManager::class.java)?.adapter?.bluetoothLeAdvertiser

  fun attach(context: Context, listener: (String) -> Unit) {
    this.context = context
    listeners += listener
  }

  fun detach(listener: (String) -> Unit) { listeners -= listener }

  fun start(config: BeaconConfig) {
    val advertiser = advertiser(context) ?: return run { state = "poweredOff" }
    // Clears any advertisement already started with this callback, so calling start again replaces
    // it instead of being refused.
    advertiser.stopAdvertising(callback)
    // iBeacon payload: 0x02, length, uuid, major, minor, measured power.
    val payload = ByteBuffer.allocate(23).put(2).put(0x15)
      .putLong(config.uuid.mostSignificantBits).putLong(config.uuid.leastSignificantBits)
      .putShort(config.major.toShort()).putShort(config.minor.toShort())
      .put(config.measuredPower.toByte()).array()
    advertiser.startAdvertising(
      AdvertiseSettings.Builder().setConnectable(false).build(),
      AdvertiseData.Builder().addManufacturerData(0x004C, payload).build(),
      callback,
    )
  }

  fun stop() {
    advertiser(context)?.stopAdvertising(callback)
    state = "stopped"
  }

  /**
   * Uses the given context rather than the attached one, and answers poweredOff whenever no
   * advertiser exists, whatever state holds.
   */
  fun currentState(context: Context) = advertiser(context)?.let { state } ?: "poweredOff"
}
