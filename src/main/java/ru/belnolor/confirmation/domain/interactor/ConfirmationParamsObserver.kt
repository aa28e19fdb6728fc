package ru.belnolor.confirmation.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.confirmation.domain.entity.ConfirmationParams

interface ConfirmationParamsObserver {
    /**
     * Emits null when no parameters are currently set.
     */
    fun observeParams(): Flow<ConfirmationParams?>
}
