/*
 * Drives the sign-in flow. A web view opens when the UI subscribes to commands, the code or error
 * it reports is recorded, and on close the code is exchanged through CustomersInteractor. The
 * response opens a details sheet, shows a toast and goes back, or shows an error with retry. A
 * details OK action with id urlAppMosRu replaces the auth parameters, and closing that sheet
 * restarts authorization. Plain fields hold the progress and are shared by both observers and the
 * sign-in coroutine.
 */
package ru.belnolor.customers.presentation.mosru

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import ru.belnolor.common.data.dto.response.payload.ModularSheetPayload
import ru.belnolor.common.data.dto.response.payload.ToastNotificationPayload
import ru.belnolor.common.domain.entity.ModularSheetJson
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.JsonParameters
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.customers.domain.entity.MosRuSignInScreenData
import ru.belnolor.customers.domain.interactor.CustomersInteractor
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.web_viewer_api.domain.entity.TargetPageResult
import ru.belnolor.web_viewer_api.interactor.WebViewTargetPageObserver
import timber.log.Timber

internal class MosRuSignInViewModel(
    screenData: MosRuSignInScreenData,
    private val uiHandler: MosRuSignInUiHandler,
    private val customersInteractor: CustomersInteractor,
    private val webViewTargetPageObserver: WebViewTargetPageObserver,
    private val detailsActionObserver: DetailsActionObserver,
) : BaseViewModel() {

    /**
     * Held in a var because a details action can replace the parameters that later openAuthPage
     * calls use.
     */
    private var authJsonParams = screenData.jsonParams

    /**
     * Set by openAuthPage and cleared on Closed.
     */
    private var authStarted = false
    /**
     * Set by a urlAppMosRu details action; read on details Close to choose a restart over going
     * back.
     */
    private var authCompleted = false

    /**
     * Code from the last Success, kept until Closed consumes it.
     */
    private var authCode: String? = null
    private var webViewError = false

    /**
     * Set when sign-in opens details; a Close that arrives while this is false is ignored.
     */
    private var detailsOpened = false

    /**
     * Each new collector triggers openAuthPage, but authStarted keeps it to one open web view at a
     * time. It runs once the collector is subscribed: the commands flow keeps nothing for later
     * collectors, so a command sent before that would be lost.
     */
    val commands = uiHandler.commandFlow.onSubscription { openAuthPage() }

    /**
     * Both observers start here in viewModelScope, before any command subscriber, and run for the
     * view model's lifetime.
     */
    init {
        observeWebViewResult()
        observeDetailsActions()
    }

    private fun observeWebViewResult() {
        webViewTargetPageObserver.observe()
            .onEach { handleWebViewResult(it) }
            .launchIn(viewModelScope)
    }

    private fun observeDetailsActions() {
        detailsActionObserver.actions()
            .onEach { action ->
                when (action) {
                    is DetailsActionResult.Action -> {
                        // the details sheet may hand over new auth parameters
                        val okAction = action.action as? UiBlockAction.Ok
                        // The safe cast drops non-Ok actions, and only this literal id counts.
                        if (okAction?.actionId == "urlAppMosRu") {
                            authJsonParams = JsonParameters(okAction.params)
                            authCompleted = true
                        }
                    }

                    DetailsActionResult.Close -> {
                        if (detailsOpened) {
                            when {
                                authCompleted -> {
                                    // restart authorization with the received parameters
                                    detailsOpened = false
                                    authCompleted = false
                                    webViewError = false
                                    // This goes through because the Closed that led to sign-in
                                    // already cleared authStarted.
                                    openAuthPage()
                                }

                                else -> uiHandler.goBack()
                            }
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
    }

    private fun handleWebViewResult(result: TargetPageResult) {
        when (result) {
            is TargetPageResult.Success -> {
                // A Success without a code parameter leaves authCode null, so the later Closed
                // goes to the error or back branch.
                authCode = result.queryParams["code"]
                // A later Success clears an error reported earlier in the same session.
                webViewError = false
            }

            is TargetPageResult.Error -> {
                webViewError = true
            }

            is TargetPageResult.Closed -> {
                // Frees openAuthPage for a retry or restart.
                authStarted = false
                val code = authCode
                authCode = null

                when {
                    // authCode is cleared once consumed, so a later Closed needs a new code.
                    code != null -> signIn(code)
                    // An error matters only when no code arrived; with a code, sign-in goes ahead
                    // even after an error.
                    webViewError -> showAuthError()
                    else -> uiHandler.goBack()
                }
            }
        }
    }

    private fun openAuthPage() {
        if (!authStarted) {
            authStarted = true
            uiHandler.openAuthPage(authJsonParams)
        }
    }

    private fun signIn(code: String) {
        // Failures reach onError, which logs them and shows the same retryable error as an
        // unexpected payload.
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                val response = customersInteractor.signInMosRu(code)
                val payload = response.payload

                when (payload) {
                    is ModularSheetPayload -> {
                        // If the sheet JSON is not Data, nothing is emitted and the screen stays
                        // as it is.
                        val json = payload.modularSheetJson as? ModularSheetJson.Data
                        if (json != null) {
                            // Set before emitting, so that sheet's Close is already recognised.
                            detailsOpened = true
                            uiHandler.openDetails(json.jsonValue)
                        }
                    }

                    is ToastNotificationPayload -> {
                        // The toast shows through ToastManager before Back is emitted.
                        uiHandler.showToast(payload.toastNotification)
                        uiHandler.goBack()
                    }

                    else -> showAuthError()
                }
            },
            onError = {
                Timber.d(it)
                showAuthError()
            },
        )
    }

    private fun showAuthError() {
        // The method references route retry through this class's guarded openAuthPage with the
        // current authJsonParams.
        uiHandler.showError(
            onActionClick = ::onErrorOkClick,
            dismissAction = ::onErrorDismiss
        )
    }

    private fun onErrorOkClick(action: UiBlockAction.Ok) {
        // A retry reopens the web view only if none is running, because openAuthPage checks
        // authStarted.
        action.actionId.runIfRetry {
            openAuthPage()
        }
    }

    private fun onErrorDismiss(clickData: ClickData?) {
        // As in the handler, only a dismissal without click data leaves the screen.
        if (clickData == null) {
            uiHandler.goBack()
        }
    }
}
