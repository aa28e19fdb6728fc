/*
 * Lets callers set the shaker's availability flag or reset its state.
 */
package ru.belnolor.challenge_shaker.domain.interactor

interface ChallengeShakerPublisher {

    fun setAvailable(available: Boolean)

    fun reset()
}
