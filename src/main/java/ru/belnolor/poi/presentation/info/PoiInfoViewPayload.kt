/*
 * Records the info screen's load stage and the fetched blocks; poiInfo stays null until a Hint
 * result arrives.
 */
package ru.belnolor.poi.presentation.info

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.poi.ui.info.data.PoiInfoDataState

data class PoiInfoViewPayload(
    val dataState: PoiInfoDataState,
    val poiInfo: PoiInfo?
) {

    /**
     * Its button list holds only action-button blocks.
     */
    data class PoiInfo(
        val header: HeaderUiBlock?,
        val items: List<UiBlock>,
        val buttons: List<ActionButtonUiBlock>,
    )
}
