/*
 * Holds the bonus widget's layout state and sends it one-shot UI commands. The state starts at
 * Stub, and updateState replaces it with what the mapper builds from the wallet bonus and the rent
 * state. toggleSwitch flips the switch only in the local state, so the next updateState call
 * overwrites that change. showError turns a Throwable into a UiError and emits it as a ShowError
 * command together with the caller's callbacks. openBonusFromCars starts the bonus screen from
 * whichever activity is current.
 */
package ru.belnolor.cars.presentation.bonus_widget

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.cars.navigation.starter.BonusFromCarsStarter
import ru.belnolor.cars.presentation.bonus_widget.mapper.BonusToggleWidgetMapper
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.rent.domain.entity.RentState
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.wallet.domain.WalletBalance

internal class BonusToggleWidgetUiHandler(
    private val bonusToggleWidgetMapper: BonusToggleWidgetMapper,
    private val errorUiMapper: ErrorUiMapper,
    private val bonusFromCarsStarter: BonusFromCarsStarter,
    private val activityManager: ActivityManager,
) {

    /**
     * Starting from Stub gives collectors a value before any wallet or rent data has been mapped.
     */
    private val mutableState =
        MutableStateFlow<BonusToggleWidgetLayoutUiData>(BonusToggleWidgetLayoutUiData.Stub)
    private val mutableCommands = createEventSharedFlow<BonusToggleWidgetCommands>()

    val state = mutableState.asStateFlow()
    val commands: Flow<BonusToggleWidgetCommands> = mutableCommands.asSharedFlow()

    fun openBonusFromCars() {
        // When no activity is current, the call does nothing.
        val activity = activityManager.currentActivity ?: return
        bonusFromCarsStarter.start(activity)
    }

    fun updateState(walletBonusInfo: WalletBalance.Bonus?, rentState: RentState?) {
        // The previous value is ignored, and the whole state is replaced by the mapper result.
        mutableState.update {
            bonusToggleWidgetMapper.map(walletBonusInfo = walletBonusInfo, rentState = rentState)
        }
    }

    fun showError(
        error: Throwable,
        onActionOkClick: (UiBlockAction.Ok) -> Unit,
        dismissAction: (ClickData?) -> Unit,
    ) {
        val uiError = errorUiMapper.toUiError(error)
        // tryEmit does not suspend, so showError needs no coroutine; its Boolean result is not
        // checked.
        mutableCommands.tryEmit(
            BonusToggleWidgetCommands.ShowError(
                uiError = uiError,
                onActionOkClick = onActionOkClick,
                dismissAction = dismissAction
            )
        )
    }

    fun toggleSwitch() {
        // Only CounterWithToggle has a switch, so Stub, Empty and Counter come back unchanged. For
        // example, isChecked false becomes true, and a second call restores false.
        mutableState.update {
            if (it is BonusToggleWidgetLayoutUiData.CounterWithToggle) {
                it.copy(toggleControlData = it.toggleControlData.copy(isChecked = !it.toggleControlData.isChecked))
            } else {
                it
            }
        }
    }
}
