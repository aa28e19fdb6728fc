package ru.belnolor.cars.presentation.bonus_widget

import ru.belnolor.components.error.UiError

sealed interface BonusToggleWidgetCommands {
    /**
     * Carries both callbacks with the error so the screen showing it can report which action the
     * user chose.
     */
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiError) -> Unit,
        val dismissAction: (UiError) -> Unit,
    ) : BonusToggleWidgetCommands
}
