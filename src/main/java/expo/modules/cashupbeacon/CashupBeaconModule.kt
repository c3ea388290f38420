package expo.modules.cashupbeacon

import android.content.Context
import expo.modules.kotlin.exception.Exceptions
import expo.modules.kotlin.functions.Queues
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.UUID

// Entry point for the Expo native module. Bridges JS calls to the BeaconAdvertiser singleton
// and forwards state-change notifications back as native events.
class CashupBeaconModule : Module() {
  private var context: Context? = null

  /**
   * Prefers the context saved in OnCreate and falls back to the live React context, which can be
   * null if the module is created before it exists.
   */
  private fun requireContext(): Context =
    context ?: appContext.reactContext?.applicationContext ?: throw Exceptions.ReactContextLost()

  // Forwards BeaconAdvertiser state changes to JS as "onStateChange" events. Stored as a field
  // so attach/detach match the same listener instance.
  private val listener: (String) -> Unit = { state ->
    sendEvent("onStateChange", mapOf("state" to state))
  }

  override fun definition() = ModuleDefinition {
    Name("CashupBeacon")

    Events("onStateChange")

    // Attach BeaconAdvertiser on module creation. Save a reference since some functions
    // require `context`.
    OnCreate {
      appContext.reactContext?.applicationContext?.let {
        context = it
        BeaconAdvertiser.attach(it, listener)
      }
    }

    // Async functions on the main thread.
    AsyncFunction("startAdvertising") { options: BeaconOptions ->
      // Validate the options before touching the advertiser.
      if (!UUID_PATTERN.matches(options.uuid)) {
        throw InvalidBeaconException("uuid ${options.uuid}")
      }
      // Major and minor are unsigned 16-bit fields, so 0..65535.
      if (options.major !in 0..0xFFFF || options.minor !in 0..0xFFFF) {
        throw InvalidBeaconException("major ${options.major}, minor ${options.minor}")
      }
      val mp = options.measuredPower ?: DEFAULT_MEASURED_POWER
      // Measured power is a signed byte, so -128..127; the default -59 passes.
      if (mp !in -128..127) {
        throw InvalidBeaconException("measuredPower $mp")
      }
      val context = requireContext()
      // Attaches again in case OnCreate ran without a React context and skipped attaching.
      BeaconAdvertiser.attach(context, listener)
      val config = BeaconConfig(
        uuid = UUID.fromString(options.uuid),
        major = options.major,
        minor = options.minor,
        measuredPower = mp,
        notificationText = options.notification?.text,
        notificationChannel = options.notification?.channelName,
      )
      BeaconAdvertiser.start(config)
    }.runOnQueue(Queues.MAIN)

    AsyncFunction("stopAdvertising") {
      BeaconAdvertiser.stop()
    }.runOnQueue(Queues.MAIN)

    AsyncFunction("getState") {
      BeaconAdvertiser.currentState(requireContext())
    }.runOnQueue(Queues.MAIN)

    // Passes the same listener field given to attach.
    OnDestroy {
      BeaconAdvertiser.detach(listener)
    }
  }

  companion object {
    /**
     * Requires the canonical 36-character 8-4-4-4-12 hex form before UUID.fromString parses it.
     */
    private val UUID_PATTERN = Regex(
      "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$",
    )
    // Default measuredPower used when the options don't give one.
    const val DEFAULT_MEASURED_POWER = -59
  }
}
