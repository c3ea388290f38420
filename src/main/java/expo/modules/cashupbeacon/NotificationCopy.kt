package expo.modules.cashupbeacon

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record

/** Optional copy for the advertiser's notification. */
class NotificationCopy : Record {
  /**
   * Filled from JS; stays null when omitted, and private set keeps it read-only here.
   */
  @Field var text: String? = null
    private set
  @Field var channelName: String? = null
    private set
}
