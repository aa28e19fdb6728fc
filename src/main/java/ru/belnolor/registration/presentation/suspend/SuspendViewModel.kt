/*
 * Drives the suspend screen. On init it reads the profile's blockScreen modal and turns it into
 * view state with one primary button per modal button, or navigates to Finish if no modal exists.
 * Clicks go first to the common action processor; only actions it leaves unhandled reach
 * handleAction, which starts a restore or a logout. Each of these stores its key in payloadFlow as
 * the loading action and rebuilds the state, then runs the interactor on the default dispatcher
 * and navigates. Failures emit ShowError with a retry that reruns the same action, and hideLoader
 * is passed as onFinish to clear the loading id.
 */
package ru.belnolor.registration.presentation.suspend

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.dialog.DialogStyle
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.logout.domain.interactor.LogoutInteractor
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.RestoreProfileInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class SuspendViewModel(
    runner: CoroutineRunner,
    private val dispatchers: DispatchersProvider,
    private val profileInteractor: GetProfileInteractor,
    private val buttonBlockMapper: ActionButtonUiBlockMapper,
    private val logoutInteractor: LogoutInteractor,
    private val coordinator: Coordinator<RegPath>,
    private val errorMapper: ErrorUiMapper,
    private val restoreProfileInteractor: RestoreProfileInteractor,
    private val actionProcessor: CommonActionProcessor,
) : BaseViewModel(runner) {

    override val coroutineRunner: CoroutineRunner = runner

    /**
     * Seeded with a non-null empty state because updateViewState only copies over the current
     * value; with null here the ?.copy would keep the state null forever.
     */
    private val viewStateLiveData =
        createLiveData<SuspendViewState?>(SuspendViewState("", "", "", 0, emptyList()))
    private val commandEvent = createEventLiveData<SuspendViewCommand>()
    /**
     * Holds only the id of the action in progress; null means nothing is loading and every button
     * is enabled.
     */
    private val payloadFlow = createStateFlow(SuspendViewPayload(null))

    override fun onInit() {
        super.onInit()
        updateViewState()
    }

    fun getCommandEvent(): SingleLiveEvent<SuspendViewCommand> = commandEvent

    fun getViewState(): MutableLiveData<SuspendViewState?> = viewStateLiveData

    /**
     * The error is mapped as retryable and sheet-styled; the paired callback hands the clicked
     * action string to runIfRetry, which decides whether retry runs.
     */
    private fun showError(err: Throwable, retry: () -> Unit) {
        commandEvent.value = SuspendViewCommand.ShowError(
            errorMapper.toUiError(err, retryable = true, forStyle = DialogStyle.Sheet),
            runRetry(retry),
        )
    }

    private fun runRetry(retry: () -> Unit): (String) -> Unit = {
        it.runIfRetry { retry.invoke() }
    }

    private fun hideLoader() {
        // Clearing the id and rebuilding turns off the spinner and re-enables every button.
        payloadFlow.value = payloadFlow.value.copy(loadingActionId = null)
        updateViewState()
    }

    private fun logout() {
        // Setting the loading id before launching makes this button spin and disables the others
        // while the job runs.
        payloadFlow.value = payloadFlow.value.copy(loadingActionId = LOGOUT)
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchers.default) {
                    // Navigation to AppRoot follows only if logout returns without throwing; an
                    // exception goes to onError instead.
                    logoutInteractor.logout()
                }
                coordinator.navigate(RegPath.AppRoot)
            },
            onError = { showError(it) { logout() } },
            onFinish = ::hideLoader,
        )
    }

    private fun restore() {
        payloadFlow.value = payloadFlow.value.copy(loadingActionId = RESTORE_ACCOUNT)
        updateViewState()
        viewModelScope.launchWithStrategy(
            block = {
                withContext(dispatchers.default) {
                    // As with logout, navigation to Restart happens only after restoreProfile
                    // completes normally.
                    restoreProfileInteractor.restoreProfile()
                }
                coordinator.navigate(RegPath.Restart)
            },
            onError = { showError(it) { restore() } },
            onFinish = ::hideLoader,
        )
    }

    private fun updateViewState() {
        // The profile is read synchronously on every rebuild, including from hideLoader; a null
        // profile, ui or blockScreen navigates to Finish and returns without touching the state.
        val modal = profileInteractor.getProfile()
            ?.ui?.blockScreen ?: run {
            coordinator.navigate(RegPath.Finish)
            return
        }

        viewStateLiveData.value = viewStateLiveData.value?.copy(
            iconUrl = modal.icon,
            title = modal.title,
            subTitle = modal.subTitle,
            background = modal.color,
            actions = modal.buttons.map { block ->
                val actionId = (block.action as? UiBlockAction.Ok)?.actionId.orEmpty()
                val loadingActionId = payloadFlow.value.loadingActionId
                // Example: with loadingActionId "logout", a button whose Ok action id is "logout"
                // gets loading and enabled true, while a "restoreAccount" button gets both false.
                // A non-Ok action yields "", which never equals a loading id.
                val isButtonLoading = loadingActionId == actionId

                buttonBlockMapper.mapPrimaryWidget(
                    block = block,
                    sidePadding = 0,
                    clickData = ClickData(id = block.id, payload = block.action),
                    loading = isButtonLoading,
                    // While something is loading, only the loading button stays clickable
                    enabled = loadingActionId.isNullOrBlank() ||
                        isButtonLoading,
                    defaultPrimaryStyle = PrimaryButtonStyle.defaultStyle,
                )
            },
        )
    }

    /**
     * The common processor gets the first chance at every click; handleAction sees only what it
     * reports as unhandled.
     */
    fun onActionClick(data: ClickData) {
        actionProcessor.dispatchAction(
            actionData = data,
            onUnhandledAction = { handleAction(data, it) },
        )
    }

    private fun handleAction(data: ClickData, key: Any?) {
        // Routing uses the key resolved from the click data; any key other than the two constants
        // does nothing.
        when (actionProcessor.resolveActionKey(data)) {
            RESTORE_ACCOUNT -> restore()
            LOGOUT -> logout()
            else -> { }
        }
    }

    private companion object {
        /**
         * These must equal the actionId of the profile's Ok button actions, or the loading flag
         * lands on no button.
         */
        const val LOGOUT = "logout"
        const val RESTORE_ACCOUNT = "restoreAccount"
    }
}
