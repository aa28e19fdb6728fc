/*
 * Declares a Flow of dialog states whose values may be null.
 */
package ru.belnolor.debt.domain.interactor

import kotlinx.coroutines.flow.Flow

import ru.belnolor.debt.domain.entity.DebtsDialogState

interface DebtsDialogStateObserver {

    fun observeState(): Flow<DebtsDialogState?>
}
