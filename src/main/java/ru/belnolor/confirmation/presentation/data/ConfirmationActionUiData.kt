/*
 * Pairs an action button's data with a flag telling whether it is shown.
 */
package ru.belnolor.confirmation.presentation.data

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData

data class ConfirmationActionUiData(
    val action: ActionButtonWidgetUiData,
    val visible: Boolean
)
