/*
 * Drives the offline-mode screen: on start it publishes a Blocked state, checks whether a BLE pack
 * exists, then reacts to each network status emission by exiting (publishing Unblocked, then
 * Await) or by showing a root dialog. Open and close door commands run through the BLE interactor
 * behind a non-cancelable progress dialog, and failures are routed to Bluetooth enable or
 * permission requests or to an error dialog. All dialogs are sent to the view as commands whose
 * click callbacks feed action ids back into handleAction. A single payload holds the flags that
 * decide which branch each step takes.
 */
package ru.belnolor.offline_mode.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.ble_interaction.BleException
import ru.belnolor.components.data.ui.TitledDialogUiData
import ru.belnolor.components.presentation.dialog_factory.EndRentDialogFactory
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.core.viewmodel.extensions.update
import ru.belnolor.offline_mode.data.repository.OfflineModeRentInfoRepository
import ru.belnolor.offline_mode.domain.OfflineModeAnalyticSender
import ru.belnolor.offline_mode.domain.OfflineModeManager
import ru.belnolor.offline_mode.domain.entity.OfflineModeBlockingState
import ru.belnolor.offline_mode.domain.interactor.OfflineBleActionInteractor
import ru.belnolor.offline_mode.domain.interactor.OfflineModeBlockingPublisher
import ru.belnolor.offline_mode.navigation.OfflineModeRouter
import ru.belnolor.offline_mode.presentation.mapper.OfflineModeUiMapper
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class OfflineModeViewModel(
    private val manager: OfflineModeManager,
    private val blockingPublisher: OfflineModeBlockingPublisher,
    private val bleActionInteractor: OfflineBleActionInteractor,
    private val router: OfflineModeRouter,
    private val appValuesStorage: AppValuesStorage,
    private val uiMapper: OfflineModeUiMapper,
    private val dispatchers: DispatchersProvider,
    private val rentInfoRepository: OfflineModeRentInfoRepository,
    private val analyticSender: OfflineModeAnalyticSender,
    private val endRentDialogFactory: EndRentDialogFactory,
) : BaseViewModel() {

    /**
     * One-shot commands the view consumes to show dialogs, request Bluetooth or permissions, or
     * exit.
     */
    val commands = createEventLiveData<OfflineModeViewCommand>()
    /**
     * Screen state read by every branch; all flags start false and no command is pending, so
     * nothing can be retried before a door action runs.
     */
    private val payload = createViewPayload(
        OfflineModeViewPayload(
            isOfflineModeDialogShowed = false,
            isBleCommandInProgress = false,
            hasBlePack = false,
            lastOfflineModeBleCommand = null,
            isBleExecutionErrorShowed = false,
        )
    )

    /**
     * Blocked is published before the BLE pack check starts, so the blocking state is set before
     * any network-driven change.
     */
    override fun onInit() {
        super.onInit()

        blockingPublisher.publish(OfflineModeBlockingState.Blocked)
        checkBlePack()
    }

    /**
     * Retries the last door command if any result is Allowed and names the nearby-devices group or
     * starts with the Bluetooth prefix; for example, an allowed
     * "android.permission.BLUETOOTH_CONNECT" triggers a retry, while an empty list does nothing.
     */
    fun onPermissionsResult(permissions: List<PermissionData>) {
        val isGranted = permissions.any { permission ->
            permission.status is PermissionStatus.Allowed &&
                (permission.permission == BLUETOOTH_PERMISSION_GROUP ||
                    permission.permission.startsWith(BLUETOOTH_PERMISSION_PREFIX))
        }
        if (isGranted) {
            performPendingBleCommand()
        }
    }

    /**
     * Does nothing until openDoor or closeDoor has recorded a command.
     */
    fun performPendingBleCommand() {
        when (payload.value.lastOfflineModeBleCommand) {
            OfflineModeBleCommand.CloseDoor -> closeDoor()
            OfflineModeBleCommand.OpenDoor -> openDoor()
            null -> Unit
        }
    }

    /**
     * Network listening starts after the pack check whether it succeeds or fails; on failure
     * hasBlePack stays false, so cancel later shows the no-internet dialog rather than rent info.
     */
    private fun checkBlePack() {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    val blePackExists = manager.hasBlePack()
                    payload.update { copy(hasBlePack = blePackExists) }
                }
                listenNetworkState()
            },
            onError = {
                Timber.e(it)
                listenNetworkState()
            },
        )
    }

    /**
     * The progress dialog is shown and the command recorded before launching, so a failure in
     * handleBleError can pick the matching error dialog and a later permission grant can repeat
     * this command.
     */
    private fun closeDoor() {
        showBleCloseDialog(uiMapper.createFirstIllustrationDialog())

        payload.update { copy(lastOfflineModeBleCommand = OfflineModeBleCommand.CloseDoor) }
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    bleActionInteractor.closeCar()
                }
                val dialogData = uiMapper.createSupportDialog()
                showUnblockDialog(dialogData)
            },
            onError = { handleBleError(it) },
        )
    }

    /**
     * Same order as closeDoor, but success leads to the close-success dialog instead of the
     * support dialog.
     */
    private fun openDoor() {
        showBleCloseDialog(uiMapper.createSecondIllustrationDialog())

        payload.update { copy(lastOfflineModeBleCommand = OfflineModeBleCommand.OpenDoor) }
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchers.default) {
                    bleActionInteractor.openCar()
                }
                val dialogData = uiMapper.createCloseSuccessDialog()
                showUnblockDialog(dialogData)
            },
            onError = { handleBleError(it) },
        )
    }

    /**
     * Each emission re-evaluates the state through onCheckNetworkStatus; the collection is tied to
     * viewModelScope and ends when it is cleared.
     */
    private fun listenNetworkState() {
        manager.observeNetworkStatus()
            .onEach {
                onCheckNetworkStatus()
            }
            .launchIn(viewModelScope)
    }

    /**
     * While a BLE command's progress dialog is open, a true isCurrentlyOnline result is ignored,
     * so the screen is not left mid-command. Otherwise true leads to exit, and false shows the
     * root dialog only if it has not been shown yet.
     */
    private suspend fun onCheckNetworkStatus() {
        val wasDialogShow = payload.value.isOfflineModeDialogShowed
        val isBleCommandInProgress = payload.value.isBleCommandInProgress
        val isBlocked = manager.isCurrentlyOnline()
        if (!isBleCommandInProgress && isBlocked) {
            blockingPublisher.publish(OfflineModeBlockingState.Unblocked)
            awaitExit()
            return
        }
        if (!wasDialogShow && !isBlocked) handleCancel()
    }

    /**
     * Await is published after the caller's Unblocked when coming from a network check; the retry
     * action calls this directly without Unblocked.
     */
    private fun awaitExit() {
        blockingPublisher.publish(OfflineModeBlockingState.Await)
        commands.setValue(OfflineModeViewCommand.Exit)
    }

    /**
     * Bluetooth disabled and missing permission are checked first because both can be resolved and
     * the command retried; any other error shows an error dialog for the last command, and nothing
     * happens if no command was recorded.
     */
    private fun handleBleError(error: Throwable) {
        Timber.d(error)
        val lastOfflineModeBleCommand = payload.value.lastOfflineModeBleCommand
        if (error is BleException.Disabled) {
            commands.setValue(OfflineModeViewCommand.RequestBleTurnOn)
            return
        }
        if (error is BleException.NoPermission) {
            commands.setValue(OfflineModeViewCommand.RequestPermissions(error.permissions))
            return
        }

        if (lastOfflineModeBleCommand is OfflineModeBleCommand.OpenDoor) {
            showBleErrorDialog(uiMapper.createOpenCarDialog())
            return
        }
        if (lastOfflineModeBleCommand is OfflineModeBleCommand.CloseDoor) {
            showBleErrorDialog(uiMapper.createCloseCarDialog())
            return
        }
    }

    /**
     * Action ids come from dialog buttons. The BLE retry analytics fire only when the retry is
     * pressed from a visible error dialog.
     */
    private fun handleAction(actionId: String) {
        when (actionId) {
            ACTION_BLE_OPEN -> {
                if (payload.value.isBleExecutionErrorShowed) analyticSender.trackBleEnabled()
                openDoor()
            }
            ACTION_BLE_CLOSE -> {
                if (payload.value.isBleExecutionErrorShowed) analyticSender.trackBleDisabled()
                closeDoor()
            }
            ACTION_RETRY -> awaitExit()
            ACTION_MANUAL -> router.openFaq(articleId = appValuesStorage.idFaqCloseManually)
            ACTION_CALL -> router.callSupport(supportPhone = appValuesStorage.supportPhone)
            // Ignored while the root dialog is marked as shown, so cancel does not stack a second
            // root dialog.
            ACTION_CANCEL ->
                if (!payload.value.isOfflineModeDialogShowed) handleCancel()
            ACTION_END_RENT -> showEndRentDialog()
        }
    }

    /**
     * hasBlePack, set by checkBlePack, chooses between the rent info dialog and the no-internet
     * dialog.
     */
    private fun handleCancel() {
        if (payload.value.hasBlePack) {
            showRentInfoDialog()
        } else {
            showDefaultRootDialog()
        }
    }

    private fun showDefaultRootDialog() {
        val dialogData = uiMapper.createNoInternetDialog()
        showRootDialog(dialogData)
    }

     private fun showRentInfoDialog() {
         val rentInfo = rentInfoRepository.getRentInfo()
         val dialogData = uiMapper.createRentDialog(rentInfo)
         showRootDialog(dialogData)
     }

    /**
     * Marking the dialog as shown first stops onCheckNetworkStatus and the cancel action from
     * showing it again.
     */
    private fun showRootDialog(dialogData: TitledDialogUiData) {
        payload.update { copy(isOfflineModeDialogShowed = true) }

        commands.setValue(
            OfflineModeViewCommand.ShowRootDialog(
                data = dialogData,
                clickAction = { handleAction(it.id) },
            ),
        )
    }

    private fun showEndRentDialog() {
        val dialogData = endRentDialogFactory.createDialogData()

        commands.setValue(
            OfflineModeViewCommand.ShowOverlayDialog(
                data = dialogData,
                clickAction = { handleAction(it.id) },
                isCancelable = true,
            ),
        )
    }

    /**
     * The in-progress flag is cleared only when this dialog is dismissed, which re-enables
     * unblocking by network status.
     */
    private fun showBleCloseDialog(dialogData: TitledDialogUiData) {
        payload.update { copy(isBleCommandInProgress = true) }

        commands.setValue(
            OfflineModeViewCommand.ShowOverlayDialog(
                data = dialogData,
                dismissAction = { payload.update { copy(isBleCommandInProgress = false) } },
                isCancelable = false,
            ),
        )
    }

    /**
     * Dismissing the success or support dialog publishes Unblocked.
     */
    private fun showUnblockDialog(dialogData: TitledDialogUiData) {
        commands.setValue(
            OfflineModeViewCommand.ShowOverlayDialog(
                data = dialogData,
                dismissAction = { blockingPublisher.publish(OfflineModeBlockingState.Unblocked) },
                isCancelable = true,
            ),
        )
    }

    /**
     * A dismiss that passes null reopens the root dialog through handleCancel; every dismiss
     * clears the error flag so later door actions skip the analytics events.
     */
    private fun showBleErrorDialog(dialogData: TitledDialogUiData) {
        payload.update { copy(isBleExecutionErrorShowed = true) }

        commands.setValue(
            OfflineModeViewCommand.ShowOverlayDialog(
                data = dialogData,
                clickAction = { handleAction(it.id) },
                dismissAction = {
                    if (it == null) handleCancel()
                    payload.update { copy(isBleExecutionErrorShowed = false) }
                },
                isCancelable = true,
            ),
        )
    }

    /**
     * The action ids must match the ids on the buttons of the dialogs built by the mapper and the
     * end-rent factory; unknown ids fall through handleAction silently.
     */
    internal companion object {

        private const val ACTION_BLE_OPEN = "bleOpenCar"
        private const val ACTION_BLE_CLOSE = "bleCloseCar"
        private const val ACTION_CANCEL = "cancel"
        private const val ACTION_RETRY = "retry"
        private const val ACTION_CALL = "call_us"
        private const val ACTION_MANUAL = "manual_close"
        private const val ACTION_END_RENT = "endRent"

        /**
         * Matched with startsWith, so every permission name under this prefix counts.
         */
        private const val BLUETOOTH_PERMISSION_PREFIX = "android.permission.BLUETOOTH"
        private const val BLUETOOTH_PERMISSION_GROUP = "android.permission-group.NEARBY_DEVICES"
    }
}
