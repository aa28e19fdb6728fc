package ru.belnolor.confirmation.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.confirmation.navigation.params.ConfirmationStartParams

interface ConfirmationParamsObserver {
    /**
     * Emits the start params each time new ones are published.
     */
    fun observeParams(): Flow<ConfirmationStartParams>
}
