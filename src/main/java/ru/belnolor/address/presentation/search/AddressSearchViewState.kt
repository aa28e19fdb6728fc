package ru.belnolor.address.presentation.search

import ru.belnolor.components.data.ui.ToolbarUiData

data class AddressSearchViewState(
    val toolbarData: ToolbarUiData,
    val inputHint: String,
    val isShowSelectOnMapButton: Boolean,
    val isInputHintEnabled: Boolean = true,
    val listUiData: List<ListItemData>,
    val loader: Boolean,
)
