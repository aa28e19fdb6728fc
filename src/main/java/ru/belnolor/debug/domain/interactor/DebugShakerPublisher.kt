/*
 * Declares a single callback that reports a boolean availability flag.
 */
package ru.belnolor.debug.domain.interactor

interface DebugShakerPublisher {

    fun publishAvailability(isAvailable: Boolean)
}
