/*
 * Drives the bonus wallet screen on top of the shared wallet view model: it supplies bonus details
 * from the repository and handles item clicks. Clicks go through the common action processor. Copy
 * actions put text on the clipboard and show a toast, and unhandled actions are resolved to a
 * switch id. Toggling the bonus switch first updates the payload in payloadFlow so the screen
 * changes at once, then saves the new value in the background. If the save fails, the switch is
 * turned back and an error with a retry action is emitted. Every toggle edit reads and writes the
 * same payloadFlow value and acts only once details are loaded as ScreenState.Data.
 */
package ru.belnolor.wallet.presentation.bonus

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListItemUiBlockState
import ru.belnolor.components.presentation.mapper.sdui.list_item.ListUiBlockChanges
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core_entity.entity.sdui.action.SwitchActionId
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.entity.WalletDetailsData
import ru.belnolor.wallet.domain.repo.BonusStateRepository
import ru.belnolor.wallet.domain.repo.WalletBonusRepository
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.presentation.bonus.mapper.WalletBonusUiDataMapper
import ru.belnolor.wallet.presentation.common.WalletCommonViewCommand
import ru.belnolor.wallet.presentation.common.WalletCommonViewModel
import ru.belnolor.wallet.presentation.common.WalletCommonViewPayload
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

/**
 * Several dependencies are both kept here and passed to the base class, which receives
 * WalletType.BONUS so its shared wallet logic runs for the bonus wallet.
 */
@Suppress("LongParameterList")
class WalletBonusViewModel(
    private val walletBonusRepository: WalletBonusRepository,
    private val coordinator: Coordinator<WalletBonusPath>,
    private val resourceManager: ResourceManager,
    private val bonusStateRepository: BonusStateRepository,
    private val dispatchersProvider: DispatchersProvider,
    private val errorMapper: ErrorUiMapper,
    private val walletBonusUiDataMapper: WalletBonusUiDataMapper,
    coroutineRunner: CoroutineRunner,
    private val commonActionProcessor: CommonActionProcessor,
    private val toastManager: ToastManager,
    activityManager: ActivityManager,
    currencyHistoryRouter: WalletCurrencyHistoryRouter,
    walletBalanceProvider: WalletBalanceProvider,
    walletBalanceRefresher: WalletBalanceRefresher
) : WalletCommonViewModel(coroutineRunner, dispatchersProvider, walletBonusUiDataMapper, commonActionProcessor, activityManager, currencyHistoryRouter, walletBalanceProvider, walletBalanceRefresher, WalletType.BONUS) {

    /**
     * Details loaded by the base class come only from the bonus status request.
     */
    override suspend fun fetchDetails(): WalletDetailsData {
        return walletBonusRepository.fetchBonusStatus()
    }

    /**
     * Reloading is done by navigating up through the coordinator, not by fetching again here.
     */
    override fun reloadScreen() {
        coordinator.navigate(WalletBonusPath.Up)
    }

    private fun showMessage(code: String) {
        resourceManager.putToClipboard(code)
        toastManager.show(walletBonusUiDataMapper.createInfoToast())
    }

    private fun handleTextAction(text: String) {
        showMessage(text)
    }

    /**
     * Toggle actions carry a typed id, but Ok actions carry a string id that must be looked up;
     * for example "bonuses" matches BONUSES. A null or unknown id becomes null and
     * handleSwitchAction ignores it. Other action types do nothing.
     */
    private fun handleOkAction(action: Any?) {
        when (action) {
            is ControlUiBlockAction.Toggle -> {
                handleSwitchAction(action.actionId)
            }
            is UiBlockAction.Ok -> {
                // Action ids are matched to enum names ignoring underscores and case
                val actionId = SwitchActionId.values()
                    .firstOrNull { it.name.replace("_", "").equals(action.actionId?.replace("_",""), true) }
                handleSwitchAction(actionId)
            }
        }
    }

    private fun handleSwitchAction(actionId: SwitchActionId?) {
        // Only the BONUSES switch is handled, and only while details are loaded; otherwise nothing
        // changes.
        val detailsData = (payloadFlow.value.detailsDataState as? ScreenState.Data)
        when (actionId) {
            SwitchActionId.BONUSES -> detailsData?.let {
                val updatedBonusList = buildBonusChanges()
                // The UI is updated before the save starts, so the switch moves at once. Any other
                // mapped state leaves the screen untouched and sends nothing.
                when (val itemState = updatedBonusList.itemUiBlockState) {
                    is ListItemUiBlockState.UpdatedToggle -> {
                        updateBonusChanges(updatedBonusList)
                        switchToggleUsageBonuses(itemState.newValue)
                    }
                    else -> Unit
                }
            }
            else -> Unit
        }
    }

    private fun switchToggleUsageBonuses(newValue: Boolean) {
        viewModelScope.launchWithStrategy({
            // The repository call runs on the default dispatcher; a thrown error reaches the
            // second lambda below.
            withContext(dispatchersProvider.default) {
                bonusStateRepository.updateBonusUsageEnabled(newValue)
            }
        }, { error ->
            val updatedBonus = buildBonusChanges()
            when  (updatedBonus.itemUiBlockState) {
                is ListItemUiBlockState.UpdatedToggle -> {
                    updateBonusChanges(updatedBonus)
                }
                else -> Unit
            }

            // The error keeps newValue in its retry handler, so retry resends the value the user
            // chose.
            viewCommands.tryEmit(WalletCommonViewCommand.ShowError(
                uiError = errorMapper.toUiError(error),
                onActionOkClick = { action ->
                    if (action.actionId == "retry") {
                        // Retry shows the requested value on the switch again before resending
                        // it, so a further failure is undone back to the saved value.
                        val retryBonus = buildBonusChanges()
                        val retryState = retryBonus.itemUiBlockState
                        // The switch is flipped again only when that would show newValue; the save
                        // is resent either way.
                        if (retryState is ListItemUiBlockState.UpdatedToggle && retryState.newValue == newValue) {
                            updateBonusChanges(retryBonus)
                        }
                        switchToggleUsageBonuses(newValue)
                    }
                }
            ))
        })
    }

    private fun buildBonusChanges(): ListUiBlockChanges {
        // Without loaded details, an empty list is mapped.
        val detailsData = (payloadFlow.value.detailsDataState as? ScreenState.Data)
        val settingItems = detailsData?.data?.settingItems ?: emptyList()
        return walletBonusUiDataMapper.mapListChanges(settingItems, SwitchActionId.BONUSES)
    }

    private fun updateBonusChanges(updatedSettingItems: ListUiBlockChanges) {
        // Changes are dropped if details are no longer loaded.
        val detailsData = (payloadFlow.value.detailsDataState as? ScreenState.Data) ?: return
        payloadFlow.value = payloadFlow.value.copy(
            detailsDataState = detailsData.copy(
                data = detailsData.data.copy(settingItems = updatedSettingItems.uiBlocks)
            )
        )
        // Re-renders from the updated payload; without this call the new setting items would not
        // show.
        updateViewState()
    }

    override fun onItemClick(data: ClickData) {
        // Copy actions with null text are ignored.
        commonActionProcessor.dispatchAction(data,
            onCopyAction = { text -> text?.let(::handleTextAction) },
            onUnhandledAction = { action -> handleOkAction(action) })
    }
}
