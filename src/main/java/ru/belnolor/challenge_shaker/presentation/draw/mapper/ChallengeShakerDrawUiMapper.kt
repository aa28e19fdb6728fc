/*
 * Turns a screen state of draw data into the three parts of a bottom sheet: header, content list
 * and action buttons. mapUiBlocks hands a fresh list to the companion's fillUiBlocks. For the
 * loading and error states, fillUiBlocks adds a single stub item. For the data state, it maps
 * every block in order, turning promo blocks into promo items and passing all other blocks to the
 * common block mapper. mapHeader and mapActionButtons read only the data state, and otherwise fall
 * back to a stub header and an empty list.
 */
package ru.belnolor.challenge_shaker.presentation.draw.mapper

import android.content.res.ColorStateList
import android.graphics.Color
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerDrawData
import ru.belnolor.challenge_shaker.domain.entity.blocks.PromoUiBlock
import ru.belnolor.challenge_shaker.presentation.data.ChallengeShakerPromoStubUiData
import ru.belnolor.challenge_shaker.presentation.data.ChallengeShakerPromoUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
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

class ChallengeShakerDrawUiMapper(
    private val commonBlockMapper: CommonUiBlockMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper,
    private val headerMapper: BottomSheetHeaderUiDataMapper,
) {

    companion object {
        /**
         * Click id attached to the promo code, so the click handler can tell code taps apart from
         * other clicks.
         */
        private const val COPY_ID = "copy"

        private fun fillUiBlocks(
            dataState: ScreenState<ChallengeShakerDrawData>,
            mapper: ChallengeShakerDrawUiMapper,
            uiDataList: MutableList<UiData>,
        ) {
            // The two stubs differ only in the loader flag: true for loading and false for error.
            when (dataState) {
                is ScreenState.Error -> uiDataList.addItem(::createErrorStub)
                is ScreenState.Loading -> uiDataList.addItem(::createLoadingStub)
                is ScreenState.Data -> {

                    // Block order is kept. The PromoUiBlock branch must come before the UiBlock
                    // branch, because promo blocks are also UiBlocks and would otherwise go to the
                    // common mapper.
                    dataState.data.blocks.forEach { block ->
                        when (block) {
                            is PromoUiBlock -> uiDataList.addItem { block.toPromoUiData() }
                            is UiBlock -> uiDataList.addItems { mapper.mapCommonBlock(block) }
                        }
                    }
                }
            }
        }

        private fun UiBlock.toPromoUiData(): UiData {
            // This cast throws for any block that is not a promo block, so the function is only
            // called after an "is PromoUiBlock" check.
            val promoBlock = this as PromoUiBlock

            return ChallengeShakerPromoUiData(
                id = promoBlock.id,
                imageUrl = promoBlock.imageUrl,
                description = promoBlock.text.toCharSequenceString(),
                code = promoBlock.code.toCharSequenceString(),
                backgroundColor = ColorStateList.valueOf(promoBlock.background.color ?: Color.TRANSPARENT),
                codeClickData = ClickData(COPY_ID, promoBlock.code),
            )
        }

        /**
         * Declared as an extension on the outer class so that companion code can reach the
         * instance's commonBlockMapper.
         */
        private fun ChallengeShakerDrawUiMapper.mapCommonBlock(
            block: UiBlock,
        ) = commonBlockMapper.mapBlock(block)

        private fun createLoadingStub() = ChallengeShakerPromoStubUiData(loader = true)

        private fun createErrorStub() = ChallengeShakerPromoStubUiData(loader = false)
    }

    fun mapActionButtons(dataState: ScreenState<ChallengeShakerDrawData>): List<UiData> {
        // Any state other than Data gives an empty list, and button entries that are not
        // ActionButtonUiBlock are dropped.
        return (dataState as? ScreenState.Data)?.data?.buttons?.filterIsInstance<ActionButtonUiBlock>()?.map { actionButtonMapper.mapWidget(it) } ?: emptyList()
    }

    fun mapUiBlocks(dataState: ScreenState<ChallengeShakerDrawData>): List<UiData> {
        // The builder's receiver is the list that fillUiBlocks fills.
        return buildList<UiData> { fillUiBlocks(dataState, this@ChallengeShakerDrawUiMapper, this) }
    }

    fun mapHeader(dataState: ScreenState<ChallengeShakerDrawData>): BottomSheetHeaderData {
        val header: HeaderUiBlock? = (dataState as? ScreenState.Data)?.data?.header

        // Falls back to the stub header text when the state is not Data or the header is null.
        return header?.let(headerMapper::mapHeaderUiBlock)
            ?: BottomSheetHeaderData(BottomSheetHeaderText.Stub)
    }
}
