package expo.modules.cashupbeacon

import java.util.UUID

/** A checked iBeacon for [BeaconAdvertiser.start]. */
data class BeaconConfig(
  val uuid: UUID,
  val major: Int,
  val minor: Int,
  val measuredPower: Int,
  val notificationText: String?,
  val notificationChannel: String?,
)
