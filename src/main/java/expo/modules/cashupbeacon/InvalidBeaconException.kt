package expo.modules.cashupbeacon

import expo.modules.kotlin.exception.CodedException

/**
 * Thrown when an AsyncFunction receives a `BeaconOptions` that fails native validation.
 */
class InvalidBeaconException(detail: String) :
  CodedException(code = "ERR_INVALID_BEACON", message = "Not a valid iBeacon: $detail", cause = null)
