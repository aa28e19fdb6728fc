package ru.belnolor.challenge_shaker.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Flows typed as Any? carry only the fact that something changed, not a value.
 */
interface ChallengeShakerObserver {

    fun observeAvailability(): Flow<Any?>

    fun observeWinner(): Flow<Any?>

    fun observeStatus(): Flow<Any?>
}
