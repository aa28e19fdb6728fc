/*
 * Describes what the confirmation screen renders: a toolbar, list items, and an accept button with
 * its own visibility, plus loader, locked and visible flags.
 */
package ru.belnolor.confirmation.presentation

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.confirmation.presentation.data.ConfirmationActionUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class ConfirmationViewState(
    val toolbarUiData: ToolbarUiData,
    val uiItems: List<UiData>,
    val acceptButton: ConfirmationActionUiData,
    val hasLoader: Boolean,
    val locked: Boolean,
    val visible: Boolean
)
