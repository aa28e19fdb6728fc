package ru.belnolor.challenge_shaker.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Availability and winner flows carry a flag; the status flow only tells that something changed.
 */
interface ChallengeShakerObserver {

    fun observeAvailability(): Flow<Boolean>

    fun observeWinner(): Flow<Boolean>

    fun observeStatus(): Flow<Unit>
}
