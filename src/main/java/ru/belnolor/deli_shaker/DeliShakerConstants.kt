/*
 * Tuning values for DeliShaker: the thresholds for the three DeliShakerSensitivity levels, and the
 * default debounce in milliseconds for startWithVibration.
 */
package ru.belnolor.deli_shaker

object DeliShakerConstants {
    const val SHAKE_SENSITIVITY_MIN = 11
    const val SHAKE_SENSITIVITY_MEDIUM = 13
    const val SHAKE_SENSITIVITY_HIGH = 15
    const val SKAKE_VIBRATE_DELAY = 1000
}
