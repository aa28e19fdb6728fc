/*
 * Keeps a bonus toggle widget in step with wallet, usage and rent data. The constructor seeds the
 * bonus balance and usage flag, then starts three flows: balance and rent changes redraw the
 * widget through uiHandler.updateState, and usage-state changes move the switch. A tap flips the
 * flag and the switch at once, saves the new value, then refreshes the balance. On failure an
 * error with a retry is shown. A dismissal without data flips the flag and switch back.
 */
package ru.belnolor.cars.presentation.bonus_widget

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.WalletBalanceProvider
import ru.belnolor.wallet.domain.WalletBalanceRefresher
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.domain.interactor.ProfileBonusUsageStateObserver
import ru.belnolor.wallet.domain.repo.BonusStateRepository

internal class BonusToggleWidgetViewModel(
  override val coroutineRunner: CoroutineRunner,
  private val dispatchersProvider: DispatchersProvider,
  private val uiHandler: BonusToggleWidgetUiHandler,
  private val walletBalanceProvider: WalletBalanceProvider,
  private val walletBalanceRefresher: WalletBalanceRefresher,
  private val bonusStateRepository: BonusStateRepository,
  private val usageStateObserver: ProfileBonusUsageStateObserver,
  private val rentObserver: RentObserver,
) : BaseViewModel() {

  private var bonus: WalletBalance.Bonus? = null
  /**
   * Mirrors the switch position. toggleSwitch takes no value, so every flip of this flag is paired
   * with exactly one toggle.
   */
  private var bonusWillEnabled = false

  val stateFlow: StateFlow<BonusToggleWidgetLayoutUiData> = uiHandler.state
  val eventFlow: Flow<BonusToggleWidgetCommands> = uiHandler.commands

  init {
    initState()
    observeBonuses()
    observeBonusWillEnabled()
    observeRentState()
  }

  fun onUiAction(action: BonusToggleWidgetUiAction) {
    when (action) {
      BonusToggleWidgetUiAction.ItemClick -> uiHandler.openBonusFromCars()

      BonusToggleWidgetUiAction.SwitchClick -> {
        // Flipped before saving, so the repository gets the new value. For example, false becomes
        // true and updateBonusUsageEnabled(true) is sent.
        bonusWillEnabled = !bonusWillEnabled
        uiHandler.toggleSwitch()
        switchUsageBonuses()
      }
    }
  }

  private fun initState() {
    val bonusDto = walletBalanceProvider.getBalance(WalletType.BONUS)
    bonus = bonusDto as? WalletBalance.Bonus
    // если бонусного баланса нет, считаем использование бонусов выключенным
    bonusWillEnabled = bonus?.isBonusUsageEnabled.orFalse()
    updateUiState()
  }

  private fun observeBonuses() {
    walletBalanceProvider.observeBalance(WalletType.BONUS)
      .onEach { walletBalance ->
        bonus = walletBalance as? WalletBalance.Bonus
        updateUiState()
      }
      .ignoreError()
      .launchIn(viewModelScope)
  }

  private fun observeBonusWillEnabled() {
    usageStateObserver.observeState()
      .onEach { useBonusesState ->
        if (bonusWillEnabled != useBonusesState) {
          // A null state is stored as false.
          bonusWillEnabled = useBonusesState.orFalse()
          uiHandler.toggleSwitch()
          refreshBalance()
        }
      }
      .launchIn(viewModelScope)
  }

  private fun observeRentState() {
    rentObserver.rentFlow
      .distinctUntilChanged()
      .onEach { updateUiState() }
      .ignoreError()
      .launchIn(viewModelScope)
  }

  private fun refreshBalance() {
    // Refreshes on the default dispatcher, in a coroutine of its own.
    viewModelScope.launchWithStrategy {
      withContext(dispatchersProvider.default) {
        walletBalanceRefresher.refreshBalance()
      }
    }
  }

  private fun updateUiState() {
    // The current rent is read fresh on every update, so balance emissions also carry the rent
    // state. With no rent, null is passed.
    val rent = rentObserver.getCurrentRent()
    val rentState =  rent?.state
    uiHandler.updateState(bonus, rentState)
  }

  private fun switchUsageBonuses() {
    viewModelScope.launchWithStrategy(
      {
        withContext(dispatchersProvider.default) {
          bonusStateRepository.updateBonusUsageEnabled(bonusWillEnabled)

          // refreshBalance launches separately, so this block does not wait for the refresh to
          // finish.
          refreshBalance()
        }
      },
      { error ->
        uiHandler.showError(
          error,
          { ok ->
            if (ok.actionId == "retry") {
              // Retry resends the current flag. It still holds the new value, because it was not
              // reverted.
              switchUsageBonuses()
            }
          },
        ) { data ->
          if (data == null) {
            // отменяем изменение
            bonusWillEnabled = !bonusWillEnabled
            // Reverts the flag and the switch together, so they stay in step.
            uiHandler.toggleSwitch()
          }
        }
      },
    )
  }
}
