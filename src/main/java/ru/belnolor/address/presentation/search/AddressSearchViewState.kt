/*
 * Describes one complete render of the search screen. Only isInputHintEnabled has a default, so
 * every other field must be supplied on each construction.
 */
package ru.belnolor.address.presentation.search

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class AddressSearchViewState(
    val toolbarData: ToolbarUiData,
    val inputHint: String,
    val isShowSelectOnMapButton: Boolean,
    val isInputHintEnabled: Boolean = true,
    val listUiData: List<UiData>,
    val loader: Boolean,
)
