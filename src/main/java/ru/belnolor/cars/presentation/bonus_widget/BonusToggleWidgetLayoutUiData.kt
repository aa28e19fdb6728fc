/*
 * Layout states of the bonus widget, built by the mapper and held in the handler's state flow.
 */
package ru.belnolor.cars.presentation.bonus_widget

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.toggle.ToggleControlData

@Immutable
sealed interface BonusToggleWidgetLayoutUiData {

    /**
     * The handler shows this state until its first updateState call.
     */
    data object Stub : BonusToggleWidgetLayoutUiData

    data object Empty : BonusToggleWidgetLayoutUiData

    data class Counter(
        val balanceText: String,
    ) : BonusToggleWidgetLayoutUiData

    /**
     * This is the only variant whose switch the handler's toggleSwitch flips.
     */
    data class CounterWithToggle(
        val balanceText: String,
        val toggleControlData: ToggleControlData,
    ) : BonusToggleWidgetLayoutUiData
}
