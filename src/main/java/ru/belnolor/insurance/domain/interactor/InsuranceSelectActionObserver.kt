package ru.belnolor.insurance.domain.interactor

import kotlinx.coroutines.flow.Flow

/**
 * Emits the action ids that are sent through InsuranceSelectActionPublisher.
 */
interface InsuranceSelectActionObserver {
    fun observeActions(): Flow<String>
}
