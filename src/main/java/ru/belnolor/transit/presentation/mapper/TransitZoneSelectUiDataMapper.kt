/*
 * Turns transit zone info and a loading flag into a bottom sheet with a header, content items and
 * an optional booking button. createTitledDetails picks one of three states. While loading, it
 * shows a single loader item and no actions. Once data has loaded, each UI block goes through the
 * common block mapper, and a button is added when the data has an action block. With no data, both
 * lists stay empty. mapHeader later turns the chosen header block into bottom sheet header data,
 * and it shows a stub text while loading.
 */
package ru.belnolor.transit.presentation.mapper

import javax.inject.Inject
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.close_button.CloseButton
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.transit.domain.entity.TransitZoneInfoData
import ru.belnolor.transit.presentation.data.TitledDetailsTransitZones
import ru.belnolor.transit.presentation.data.TransitZoneSelectLoaderUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class TransitZoneSelectUiDataMapper @Inject constructor(
    private val commonBlockMapper: CommonUiBlockMapper,
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper,
) {

    /**
     * This one id serves as the widget id, the button id and the click payload, so click handling
     * can match on it.
     */
    fun getBookActionId() = "action_book"

    fun createTitledDetails(
        title: String,
        subtitle: String,
        transitZoneInfoData: TransitZoneInfoData?,
        loading: Boolean,
    ): TitledDetailsTransitZones {
        // When data is present, only its title is used, and the caller's title and subtitle apply
        // only when the data is null.
        val header: HeaderUiBlock = transitZoneInfoData?.run {
            HeaderUiBlock(this.title)
        } ?: HeaderUiBlock(title = title, subTitle = subtitle)

        // Loading takes priority over data, so with loading true and data present the content is
        // just the loader item.
        val content = when {
            loading -> buildList { addLoaderItem() }

            transitZoneInfoData != null -> buildList { addContentBlocks(transitZoneInfoData) }

            else -> emptyList()
        }
        val actions = when {
            loading -> emptyList()
            // This branch is reached only when not loading and the data carries an action block,
            // and the button text comes from that block's title.
            transitZoneInfoData?.actionBlock != null -> {
                val actionBlock = transitZoneInfoData.actionBlock
                listOf(
                    ActionButtonWidgetUiData(
                        getBookActionId(),
                        PrimaryButtonUiData(
                            getBookActionId(),
                            PrimaryButtonData.Content(
                                PrimaryButtonStyle.primaryStyle(),
                                title = actionBlock.title.toComponentText(),
                                enabled = true,
                            ),
                            ComponentPadding.horizontalPadding,
                            ClickData(getBookActionId()),
                        ),
                        0,
                    )
                )
            }

            else -> emptyList()
        }

        return TitledDetailsTransitZones(
            headerBlock = header,
            contentBlocks = content,
            actionsBlocks = actions
        )
    }

    fun mapHeader(
        headerUiBlock: HeaderUiBlock,
        loading: Boolean,
    ): BottomSheetHeaderData {
        return when {
            // While loading, the stub text replaces the header and the passed block is ignored.
            loading -> BottomSheetHeaderData(BottomSheetHeaderText.Stub)
            else -> bottomSheetHeaderMapper
                .mapHeaderUiBlock(block = headerUiBlock, CloseButton.GreyWithStroke.data)
        }
    }

    private fun MutableList<UiData>.addLoaderItem() {
        addItem { createLoaderUiData() }
    }

    private fun createLoaderUiData(): UiData {
        return TransitZoneSelectLoaderUiData(true)
    }

    /**
     * Each UI block may map to several items, and the items follow the order of data.uiBlocks.
     */
    private fun MutableList<UiData>.addContentBlocks(data: TransitZoneInfoData) {
        data.uiBlocks.forEach { block ->
            addItems {
                mapContentBlock(block)
            }
        }
    }

    private fun mapContentBlock(block: UiBlock): List<UiData> {
        return commonBlockMapper.mapBlock(block)
    }
}
