/*
 * Record filled from the JS request; fields absent from the JS object keep these defaults, so
 * measuredPower and notification stay null.
 */
package expo.modules.cashupbeacon

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/** The iBeacon JS asks for. */
class BeaconOptions : Record {
  @Field var uuid: String = ""
    private set
  @Field var major: Int = 0
    private set
  @Field var minor: Int = 0
    private set
  @Field var measuredPower: Int? = null
    private set
  @Field var notification: NotificationCopy? = null
    private set
}
