package ru.belnolor.poi.presentation.info

import ru.belnolor.components.data.ui.ToolbarUiData

/**
 * UI snapshot derived only from PoiInfoViewPayload in updateViewState, never edited directly.
 */
data class PoiInfoViewState(
    val header: ToolbarUiData,
    val sheetLocked: Boolean,
    val contentUiItems: List<UiDataItem>,
    val buttonsUiItems: List<UiButtonItem>,
    val visible: Boolean
)
