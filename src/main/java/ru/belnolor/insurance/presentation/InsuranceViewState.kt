/*
 * Holds everything one screen render needs: the toolbar, the list content items, the bottom action
 * buttons and a loader flag.
 */
package ru.belnolor.insurance.presentation

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class InsuranceViewState(
    val toolbarUiData: ToolbarUiData,
    val contentUiData: List<UiData>,
    val actionsUiData: List<ActionButtonWidgetUiData>,
    val loader: Boolean,
)
