/*
 * Turns a prize-details ScreenState into the bottom sheet's action buttons, list items and header.
 * Each public method reads the payload only in the Data case. In Loading and Error there are no
 * buttons, the header uses a stub title and the list holds one promo placeholder. Ordinary blocks
 * go through the shared common mappers, while promo blocks are built here.
 */
package ru.belnolor.challenge_shaker.presentation.prize_details.mapper

import android.content.res.ColorStateList
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData
import ru.belnolor.challenge_shaker.domain.entity.blocks.PromoUiBlock
import ru.belnolor.challenge_shaker.presentation.data.ChallengeShakerPromoStubUiData
import ru.belnolor.challenge_shaker.presentation.data.ChallengeShakerPromoUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ShakerPrizeDetailsUiMapper(
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
) {

    fun getActionButtons(dataState: ScreenState<ShakerPrizeDetailsData>): List<UiData> =
        when (dataState) {
            is ScreenState.Data -> dataState.data.buttons.filterIsInstance<ActionButtonUiBlock>().map { actionButtonUiBlockMapper.mapWidget(it, 0) }
            else -> emptyList()
        }

    /**
     * Fills a fresh list through the buildItems extension below, so items follow the order of the
     * blocks.
     */
    fun getItems(dataState: ScreenState<ShakerPrizeDetailsData>): List<UiData> = buildList { buildItems(dataState) }

    fun getHeader(dataState: ScreenState<ShakerPrizeDetailsData>): BottomSheetHeaderData {
        val headerUiBlock = when (dataState) {
            is ScreenState.Data -> dataState.data.header
            else -> null
        }

        // The header falls back to one with a stub title when the state is not Data or when the
        // payload has no header.
        return headerUiBlock?.let(bottomSheetHeaderUiDataMapper::mapHeaderUiBlock)
            ?: BottomSheetHeaderData(
                title = BottomSheetHeaderText.Stub
            )
    }

    private fun MutableList<UiData>.buildItems(state: ScreenState<ShakerPrizeDetailsData>) {
        when (state) {
            is ScreenState.Data -> {
                val blocks = state.data.blocks
                blocks.forEach { block ->
                    if (block is PromoUiBlock) {
                        addItem { block.toPromoItem() }
                    } else if (block is UiBlock) {
                        addItems { commonUiBlockMapper.mapBlock(block) }
                    }
                }
            }
            is ScreenState.Loading -> {
                // The placeholder flag is true while loading and false on error, so one stub item
                // covers both states.
                addItem { ChallengeShakerPromoStubUiData(true) }
            }
            is ScreenState.Error -> {
                addItem { ChallengeShakerPromoStubUiData(false) }
            }
        }
    }

    private fun PromoUiBlock.toPromoItem(): UiData {
        // The code is shown as text and is also carried raw in a click tagged "copy", so a tap on
        // the code passes that value to the click handler. A block without a background color gets
        // the color value 0.
        return ChallengeShakerPromoUiData(
            id = id,
            imageUrl = imageUrl,
            description = text.toCharSequenceString(),
            code = code.toCharSequenceString(),
            backgroundColor = ColorStateList.valueOf(background.color ?: 0),
            codeClickData = ClickData("copy", code)
        )
    }
}
