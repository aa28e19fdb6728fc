/*
 * One-shot commands the bonus widget handler emits to its UI; ShowError carries a mapped error and
 * the callbacks for its OK and dismiss actions.
 */
package ru.belnolor.cars.presentation.bonus_widget

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData

sealed interface BonusToggleWidgetCommands {
    data class ShowError(
        val uiError: UiError,
        val onActionOkClick: (UiBlockAction.Ok) -> Unit,
        val dismissAction: (ClickData?) -> Unit,
    ) : BonusToggleWidgetCommands
}
