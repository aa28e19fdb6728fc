/*
 * Shake strength levels that DeliShaker maps to ShakeDetector thresholds: LIGHT 11, MEDIUM 13 and
 * HARD 15.
 */
package ru.belnolor.deli_shaker

enum class DeliShakerSensitivity {
    LIGHT, MEDIUM, HARD
}
