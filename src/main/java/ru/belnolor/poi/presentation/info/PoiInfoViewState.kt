/*
 * Immutable render state for the sheet; every update copies it with fields derived from the
 * payload.
 */
package ru.belnolor.poi.presentation.info

import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.util.android.utils.recycler.UiData

data class PoiInfoViewState(
    val header: ToolbarUiData,
    val sheetLocked: Boolean,
    val contentUiItems: List<UiData>,
    val buttonsUiItems: List<UiData>,
    val visible: Boolean
)
