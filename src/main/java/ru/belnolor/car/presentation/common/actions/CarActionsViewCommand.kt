/*
 * Two command variants, a dialog of items or an error, each carry the callback that handles clicks
 * in it.
 */
package ru.belnolor.car.presentation.common.actions

import ru.belnolor.components.error.UiError
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarActionsViewCommand {

    /**
     * Data-class equality includes the lambda, which compares by reference.
     */
    data class ShowDialog(
        val uiItems: List<UiData>,
        val clickAction: (ClickData) -> Unit
    ) : CarActionsViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (String) -> Unit
    ) : CarActionsViewCommand()
}
