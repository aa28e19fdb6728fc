package ru.belnolor.insurance.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode

/**
 * Emits the selection modes that are sent through InsuranceSelectionPublisher.
 */
interface InsuranceSelectActionObserver {
    fun observeActions(): Flow<InsuranceSelectionMode>
}
