package ru.belnolor.insurance.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.insurance.domain.entity.InsuranceSelectionMode

/**
 * Emits the selection modes sent through InsuranceSelectionPublisher. With
 * allowMultipleObservers false a single observer holds the selections until it completes.
 */
interface InsuranceSelectionObserver {
    fun observe(allowMultipleObservers: Boolean = true): Flow<InsuranceSelectionMode>
}
