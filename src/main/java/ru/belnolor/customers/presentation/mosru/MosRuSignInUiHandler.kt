/*
 * Turns sign-in requests into commands on one event flow, and shows toasts directly through
 * ToastManager. The view model calls these methods. openAuthPage asks the data mapper for web-view
 * parameters; a null result becomes an error whose OK can retry with the same parameters and whose
 * plain dismiss goes back. Every emit uses tryEmit, which does not suspend, and its Boolean result
 * is ignored.
 */
package ru.belnolor.customers.presentation.mosru

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.JsonParameters
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.customers.presentation.mosru.mapper.MosRuSignInDataMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.util.android.utils.recycler.ClickData

internal class MosRuSignInUiHandler(
    private val dataMapper: MosRuSignInDataMapper,
    private val toastUiDataMapper: ToastNotificationUiMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val toastManager: ToastManager,
) {

    /**
     * Only this class emits; outside code sees the read-only commandFlow.
     */
    private val mutableCommands = createEventSharedFlow<MosRuSignInCommands>()

    val commandFlow: SharedFlow<MosRuSignInCommands> = mutableCommands.asSharedFlow()

    fun goBack() {
        mutableCommands.tryEmit(MosRuSignInCommands.Back)
    }

    fun openAuthPage(authJsonParams: JsonParameters) {
        // A null result means the JSON could not be turned into web-view parameters.
        val params = dataMapper.buildWebViewParams(authJsonParams.value)
        if (params != null) {
            mutableCommands.tryEmit(MosRuSignInCommands.OpenWebView(params))
        } else {
            // This error path retries through handleOkClick, which calls openAuthPage here
            // directly rather than the view model's guarded version.
            showError(
                onActionClick = { handleOkClick(authJsonParams, it) },
                dismissAction = { handleDismissClick(it) },
            )
        }
    }

    fun openDetails(data: String) {
        // No null check here, unlike buildWebViewParams: the mapper's result is emitted as it is.
        val params = dataMapper.buildDetailsParams(data)
        mutableCommands.tryEmit(MosRuSignInCommands.OpenDetails(params))
    }

    fun showError(
        onActionClick: (UiBlockAction.Ok) -> Unit,
        dismissAction: (ClickData?) -> Unit,
    ) {
        // Every error takes the same titled UI from errorUiMapper, whatever its cause.
        mutableCommands.tryEmit(
            MosRuSignInCommands.ShowError(
                uiError = errorUiMapper.toTitledErrorUi(),
                onActionOkClick = onActionClick,
                dismissAction = dismissAction,
            ),
        )
    }

    fun showToast(uiBlock: ToastNotificationUiBlock) {
        toastManager.show(toastUiDataMapper.toUiData(uiBlock))
    }

    /**
     * Reopens the auth page with the same parameters only when runIfRetry accepts the action id;
     * otherwise the click does nothing.
     */
    private fun handleOkClick(authJsonParams: JsonParameters, action: UiBlockAction.Ok) {
        action.actionId.runIfRetry {
            openAuthPage(authJsonParams)
        }
    }

    private fun handleDismissClick(clickData: ClickData?) {
        // Null click data counts as a plain dismissal and closes the screen; a dismissal that
        // carries click data is left alone.
        if (clickData == null) {
            goBack()
        }
    }
}
