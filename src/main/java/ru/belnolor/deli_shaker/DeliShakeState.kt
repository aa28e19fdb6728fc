/*
 * Lifecycle reported by DeliShaker.observe: STARTED once per session, SHAKING on progress ticks,
 * then CANCELLED or FINISHED.
 */
package ru.belnolor.deli_shaker

enum class DeliShakeState {
    STARTED, SHAKING, CANCELLED, FINISHED
}
