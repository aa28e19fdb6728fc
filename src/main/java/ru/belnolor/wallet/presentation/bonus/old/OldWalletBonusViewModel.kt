/*
 * Deprecated view model for the bonus wallet screen, built on OldWalletCommonViewModel with
 * WalletType.BONUS. Screen data comes from walletBonusRepository, and the header height is a fixed
 * 232dp converted to pixels. Clicks go through commonActionProcessor: a copy action shows a toast,
 * while toggle and Ok actions reach onSwitchAction. For the bonuses switch, the new state is
 * written into payloadState and rendered first, and only then sent to bonusStateRepository. If
 * that write fails, the same mapping runs again to flip the switch back, and an error is emitted
 * whose "retry" action repeats the whole switch.
 */
package ru.belnolor.wallet.presentation.bonus.old

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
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
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.repo.BonusStateRepository
import ru.belnolor.wallet.domain.repo.WalletBonusRepository
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.presentation.bonus.old.mapper.OldWalletBonusUiDataMapper
import ru.belnolor.wallet.presentation.common.old.OldWalletCommonViewCommand
import ru.belnolor.wallet.presentation.common.old.OldWalletCommonViewModel
import ru.belnolor.wallet.presentation.common.old.mapper.OldWalletCommonUiDataMapper
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter

@Deprecated("")
class OldWalletBonusViewModel(
    private val walletBonusRepository: WalletBonusRepository,
    private val coordinator: Coordinator<WalletBonusPath>,
    private val walletBonusUiDataMapper: OldWalletBonusUiDataMapper,
    private val bonusStateRepository: BonusStateRepository,
    private val dispatchersProvider: DispatchersProvider,
    private val errorMapper: ErrorUiMapper,
    walletRootUiDataMapper: OldWalletCommonUiDataMapper,
    coroutineRunner: CoroutineRunner,
    private val commonActionProcessor: CommonActionProcessor,
    private val toastManager: ToastManager,
    activityManager: ActivityManager,
    currencyHistoryRouter: WalletCurrencyHistoryRouter,
    walletBalanceProvider: WalletBalanceProvider,
    walletBalanceRefresher: WalletBalanceRefresher
) : OldWalletCommonViewModel(
    coroutineRunner = coroutineRunner,
    dispatchersProvider = dispatchersProvider,
    walletRootUiDataMapper = walletRootUiDataMapper,
    commonActionProcessor = commonActionProcessor,
    activityManager = activityManager,
    currencyHistoryRouter = currencyHistoryRouter,
    walletBalanceProvider = walletBalanceProvider,
    walletBalanceRefresher = walletBalanceRefresher,
    walletType = WalletType.BONUS
) {
    /**
     * The value is converted on first access and then reused as headerHeight.
     */
    private val cardWidth by lazy { 232.dpToPx() }

    private fun showInfoToast() {
        val toastUiData = walletBonusUiDataMapper.buildInformationToast()
        toastManager.show(toastUiData)
    }

    /**
     * By the time this runs, the list already shows newValue. The repository write runs on the
     * default dispatcher, so a slow call does not block the UI thread.
     */
    private fun switchToggleUsageBonuses(newValue: Boolean) {
        launchWithStrategy(
            scope = viewModelScope,
            block = {
                withContext(dispatchersProvider.default) {
                    bonusStateRepository.updateBonusUsageEnabled(newValue)
                }
            },
            onError = { failure ->
                val listChanges = getListChanges()
                if (listChanges.itemUiBlockState is ListItemUiBlockState.UpdatedToggle) {
                    applyListChanges(listChanges)
                }
                val error = errorMapper.toUiError(failure)
                commands.tryEmit(
                    OldWalletCommonViewCommand.ShowError(
                        uiError = error,
                        onActionOkClick = { action ->
                            if ((action as? UiBlockAction.Ok)?.actionId == "retry") {
                                // A retry flips the reverted list back and sends the toggled
                                // value again, the same way a tap on the switch does.
                                onSwitchAction(SwitchActionId.BONUSES)
                            }
                        }
                    )
                )
            }
        )
    }

    private fun getListChanges(): ListUiBlockChanges {
        // With no screen data, an empty list goes to the mapper, so no switch can be found to
        // update.
        val settingItems = payloadState.value.walletScreenData?.settingItems.orEmpty()
        return walletBonusUiDataMapper.mapBlockChanges(settingItems, SwitchActionId.BONUSES)
    }

    private fun applyListChanges(
        updatedSettingItems: ListUiBlockChanges
    ) {
        val payload = payloadState.value
        // When walletScreenData is null, the copy stays null. The payload is still reassigned and
        // the view is redrawn.
        val updatedData = payload.walletScreenData?.copy(settingItems = updatedSettingItems.uiBlocks)
        payloadState.value = payload.copy(walletScreenData = updatedData)
        updateViewState()
    }

    /**
     * Only BONUSES is handled. Any other id, including null from an Ok action with no matching
     * switch, is ignored.
     */
    private fun onSwitchAction(actionId: SwitchActionId?) {
        when (actionId) {
            SwitchActionId.BONUSES -> {
                val listChanges = getListChanges()
                val itemState = listChanges.itemUiBlockState
                // The UI is updated before the write is launched, so the user sees the switch move
                // at once. itemState.newValue is the value that gets persisted.
                if (itemState is ListItemUiBlockState.UpdatedToggle) {
                    applyListChanges(listChanges)
                    switchToggleUsageBonuses(itemState.newValue)
                }
            }

            else -> null
        }
    }


    /**
     * A refresh on this screen navigates up instead of fetching the data again.
     */
    override fun refreshWalletData() {
        coordinator.navigate(WalletBonusPath.Up)
    }

    override val headerHeight: Int
        get() = cardWidth

    /**
     * Called by the base view model to load the screen data. Failures are left to the base class.
     */
    override suspend fun fetchWalletData() = walletBonusRepository.fetchWalletBonus()

    /**
     * For example, an Ok action with actionId "Bon_uses" becomes "Bonuses", which equals "BONUSES"
     * ignoring case and so selects SwitchActionId.BONUSES. A null actionId never equals a name, so
     * it leads to onSwitchAction(null), which does nothing.
     */
    override fun onItemClick(data: ClickData) {
        commonActionProcessor.dispatchAction(data,
            onCopyAction = { showInfoToast() },
            onUnhandledAction = {
                when (it) {
                    is ControlUiBlockAction.Toggle -> onSwitchAction(it.actionId)
                    // The action id is compared with switch ids ignoring underscores and case
                    is UiBlockAction.Ok -> onSwitchAction(
                        SwitchActionId.values().firstOrNull { entry ->
                            entry.name.replace("_", "")
                                .equals(it.actionId?.replace("_", ""), true)
                        }
                    )

                    else -> null
                }
            }
        )
    }
}
