/*
 * Keeps the document screen's state and its one-shot commands for the account-restore flow. The
 * state starts from the mapper's initial data, and updateState replaces it whole. goBack,
 * openConfirmation and showError each push one command to commandFlow for the screen to handle.
 */
package ru.belnolor.registration.presentation.account_restore.document

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.registration.presentation.account_restore.document.data.RestoreAccountDocumentScreenUiData
import ru.belnolor.registration.presentation.account_restore.document.mapper.RestoreAccountDocumentUiMapper

internal class RestoreAccountDocumentUiHandler(
    private val errorMapper: ErrorUiMapper,
    private val mapper: RestoreAccountDocumentUiMapper,
) {
    private val mutableState =
        MutableStateFlow<RestoreAccountDocumentScreenUiData>(mapper.createInitialData())
    private val commands = createEventSharedFlow<RestoreAccountDocumentCommands>()

    val state = mutableState.asStateFlow()
    val commandFlow: Flow<RestoreAccountDocumentCommands> = commands.asSharedFlow()

    fun goBack() {
        commands.tryEmit(RestoreAccountDocumentCommands.Back)
    }

    fun openConfirmation(documentNumber: String) {
        commands.tryEmit(RestoreAccountDocumentCommands.OpenConfirmation(documentNumber))
    }

    /**
     * The previous state is not used: each call maps the four given values into a fresh screen
     * state.
     */
    fun updateState(
        documentNumber: String,
        isLoadingData: Boolean,
        isUserBanned: Boolean,
        errorMessage: String?,
    ) = mutableState.update {
        mapper.mapToUiData(
            documentNumber,
            isLoadingData,
            isUserBanned,
            errorMessage,
        )
    }

    /**
     * Turns the throwable into a UI error through the error mapper and sends it with the caller's
     * OK handler, so the caller decides what happens on OK.
     */
    fun showError(throwable: Throwable, action: (UiBlockAction.Ok) -> Unit) {
        commands.tryEmit(
            RestoreAccountDocumentCommands.ShowError(
                errorMapper.toUiError(throwable),
                action,
            ),
        )
    }
}
