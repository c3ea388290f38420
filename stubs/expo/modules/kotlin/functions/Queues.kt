// Stands in for expo-modules-core's functions.
package expo.modules.kotlin.functions

enum class Queues { MAIN }
