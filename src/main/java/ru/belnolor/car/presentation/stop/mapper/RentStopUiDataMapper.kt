/*
 * Turns a header, content blocks and action buttons into UI data for a bottom-sheet screen, and
 * swaps in loading visuals while nothing has arrived yet. The header and block methods show a
 * placeholder only when a load is in progress and there is no real content. In every other case
 * they pass the work to the shared component mappers. The three methods hold no state and do not
 * depend on each other, so callers may invoke them in any order.
 */
package ru.belnolor.car.presentation.stop.mapper

import ru.belnolor.car.presentation.stop.data.RentStopLoadingUiData
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderIllustration
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.data.ComponentSize
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class RentStopUiDataMapper(
    private val headerMapper: BottomSheetHeaderUiDataMapper,
    private val commonMapper: CommonUiBlockMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper
) {

    fun mapHeader(headerUiBlock: HeaderUiBlock, isLoading: Boolean): BottomSheetHeaderData {
        // The stub header is used only when all three conditions hold: loading, no image and an
        // empty title. Once either the image or the title is present, the real header is shown,
        // even mid-load.
        return if (isLoading && headerUiBlock.image == null && headerUiBlock.title.isEmpty()) {
            // The stub illustration is a 190 by 190 dp square, converted to pixels.
            val size = ComponentSize(width = 190.dpToPx(), height = 190.dpToPx())
            BottomSheetHeaderData(
                title = BottomSheetHeaderText.Value(ComponentText("")),
                illustration = BottomSheetHeaderIllustration.Stub(size)
            )
        } else {
            headerMapper.mapHeaderUiBlock(headerUiBlock)
        }
    }

    fun mapBlocks(blocks: List<UiBlock>, isLoading: Boolean): List<UiData> {
        // A non-empty list takes priority over the loading flag, so partial data replaces the
        // single loading row. When the list is empty and nothing is loading, the result is an
        // empty list.
        return if (isLoading && blocks.isEmpty()) {
            listOf(RentStopLoadingUiData)
        } else {
            buildList {
                // The output of mapBlock for each block is appended through addItems, so the items
                // keep the input block order.
                blocks.forEach { block ->
                    addItems { commonMapper.mapBlock(block) }
                }
            }
        }
    }

    fun mapActionButtons(blocks: List<ActionButtonUiBlock>): List<UiData> {
        // Produces one item per block, in input order. The click data pairs each block's id with
        // its action.
        return blocks.map { block ->
            actionButtonMapper.mapPrimaryWidget(
                block = block,
                0,
                clickData = ClickData(block.id, block.action),
                defaultPrimaryStyle = PrimaryButtonStyle.defaultStyle
            )
        }
    }
}
