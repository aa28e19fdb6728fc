/*
 * Lists the actions the geo zones info screen sends: going back, dismissing an error and clicking
 * an error button.
 */
package ru.belnolor.fix.presentation.geo_zones

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.ClickData

internal sealed interface GeoZonesInfoScreenUiAction : UiAction {
    data object Back : GeoZonesInfoScreenUiAction

    /**
     * The view model treats a null data value as a request to leave the screen.
     */
    data class ErrorDismiss(val data: ClickData?) : GeoZonesInfoScreenUiAction

    data class ErrorClick(val data: UiBlockAction.Ok) : GeoZonesInfoScreenUiAction
}
