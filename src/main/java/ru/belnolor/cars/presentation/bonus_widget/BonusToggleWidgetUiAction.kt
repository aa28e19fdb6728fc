/*
 * User actions the bonus widget reports: a tap on the item or on its switch.
 */
package ru.belnolor.cars.presentation.bonus_widget

import ru.belnolor.design_system.compose.common.UiAction

sealed interface BonusToggleWidgetUiAction : UiAction {
    data object ItemClick : BonusToggleWidgetUiAction
    data object SwitchClick : BonusToggleWidgetUiAction
}
