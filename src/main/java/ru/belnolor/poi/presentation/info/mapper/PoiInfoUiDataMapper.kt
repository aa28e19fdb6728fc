/*
 * Turns point-of-interest info into screen models by handing each piece to one of the injected
 * mappers. toContent picks its list by data state: DONE expands every block into items, LOAD_INFO
 * gives one loading item, and any other state gives an empty list.
 */
package ru.belnolor.poi.presentation.info.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.components.presentation.mapper.ToolbarUiDataMapper
import ru.belnolor.poi.ui.info.data.PoiInfoDataState
import ru.belnolor.poi.ui.info.data.PoiInfoLoadingUiData
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.utils.recycler.UiData

class PoiInfoUiDataMapper(
    private val commonBlockMapper: CommonUiBlockMapper,
    private val toolbarDataMapper: ToolbarUiDataMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper
) {

    /**
     * A null button list yields an empty list, and each button is mapped with a fixed 0 as its
     * second argument.
     */
    fun mapButtons(buttons: List<ActionButtonUiBlock>?) =
        buttons?.map { actionButtonMapper.mapWidget(it, 0) }.orEmpty()

    fun toContent(poiInfoItems: List<UiBlock>?, dataState: PoiInfoDataState): List<UiData> {
        return buildMutableList {
            when (dataState) {
                PoiInfoDataState.DONE -> {
                    // A null item list leaves the result empty even when loading is DONE.
                    poiInfoItems?.forEach { uiBlock ->
                        addItems { commonBlockMapper.mapBlock(uiBlock) }
                    }
                }
                PoiInfoDataState.LOAD_INFO -> {
                    addItem { PoiInfoLoadingUiData }
                }
                else -> Unit
            }
        }
    }

    fun toToolbarData(header: HeaderUiBlock?, dataLoading: Boolean): ToolbarUiData {
        // With no header, or a null mapping, it falls back to a stub toolbar whose titleStub
        // follows dataLoading, so a missing header while loading gives titleStub = true.
        return (if (header != null) toolbarDataMapper.map(header) else null)
            ?: ToolbarUiData(titleStub = dataLoading)
    }
}
