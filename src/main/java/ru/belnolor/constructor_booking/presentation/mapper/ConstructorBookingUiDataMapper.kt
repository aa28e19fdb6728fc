/*
 * Builds recycler items for the booking bottom sheet from the screen state: a header, a content
 * list and action buttons. Each public method first checks the loading and error flags. While
 * either is set, it returns a stub header, a stub content item, or no buttons instead of real
 * data. In content, an option group may have a preselected package toggled before mapping, and the
 * selected option of the last option group becomes a footer placed after all blocks.
 */
package ru.belnolor.constructor_booking.presentation.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.constructor.domain.entity.ConstructorOptionsGroupUiBlock
import ru.belnolor.constructor.presentation.mapper.ConstructorOptionsUiDataMapper
import ru.belnolor.constructor_booking.presentation.data.BookingUpdateFooterUiData
import ru.belnolor.constructor_booking.presentation.data.ConstructorBookingStubUiData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.close_button.CloseButton
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ConstructorBookingUiDataMapper(
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val constructorOptionsUiDataMapper: ConstructorOptionsUiDataMapper,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
) {

    fun mapHeader(
        isLoadingData: Boolean,
        isErrorData: Boolean,
        headerUiBlock: HeaderUiBlock,
    ): BottomSheetHeaderData {
        // The real header appears only when data is loaded without error, and it gets the grey
        // stroked close chip. The stub variant sets only its title.
        return if (isLoadingData.not() && isErrorData.not()) {
            bottomSheetHeaderUiDataMapper.mapHeaderUiBlock(
                block = headerUiBlock,
                chipCloseData = CloseButton.GreyWithStroke.data,
            )
        } else {
            BottomSheetHeaderData(
                title = BottomSheetHeaderText.Stub,
            )
        }
    }

    fun mapActionButtons(
        isProcessingAction: Boolean,
        isLoadingData: Boolean,
        isErrorData: Boolean,
        blocks: List<ActionButtonUiBlock>,
        disabledActionIds: List<String>,
    ): List<UiData> {
        // No buttons are shown while loading or on error, so nothing can be pressed before data
        // arrives.
        if (isLoadingData || isErrorData) return emptyList()
        // Example: with disabledActionIds = ["pay"], an Ok button whose actionId is "pay" is
        // disabled. Buttons with any non-Ok action stay enabled whatever the list holds. Each
        // click carries the block's action as its payload.
        return blocks.map { block ->
            val action = block.action
            // Ok-действие недоступно, если его id в списке отключённых
            val enabled = action !is UiBlockAction.Ok || disabledActionIds.contains(action.actionId).not()
            // While an action is processing, every button shows loading, not just the pressed one.
            actionButtonUiBlockMapper.mapPrimaryWidget(
                block = block,
                sidePadding = 0,
                clickData = ClickData(id = block.id, payload = block.action),
                loading = isProcessingAction,
                enabled = enabled,
                defaultPrimaryStyle = PrimaryButtonStyle.defaultStyle,
            )
        }
    }

    fun mapContent(
        isLoadingData: Boolean,
        isErrorData: Boolean,
        blocks: List<UiBlock>,
        selectedBookingPackageId: String?,
    ) = when {
        // Loading takes precedence over error, so with both flags set the stub shows its loader.
        isLoadingData -> listOf(ConstructorBookingStubUiData(loader = true))
        isErrorData -> listOf(ConstructorBookingStubUiData(loader = false))
        else -> mapBlocks(blocks, selectedBookingPackageId)
    }

    /**
     * Items keep the order of the incoming blocks, with at most one footer appended at the end.
     */
    private fun mapBlocks(
        blocks: List<UiBlock>,
        selectedBookingPackageId: String?,
    ) = buildList {
        // Holds the footer from the latest option group. Each group overwrites it, so a later
        // group with no selected option clears an earlier group's footer.
        var footerUiData: BookingUpdateFooterUiData? = null
        blocks.forEach { block ->
            when (block) {
                is ConstructorOptionsGroupUiBlock -> {
                    // With a selected package id, the block passes through toggleOption for that
                    // id. Without one, the block renders as received.
                    val blockToRender = selectedBookingPackageId?.let { selectToggledOptions(it, block) }
                        ?: block

                    val uiData = constructorOptionsUiDataMapper.mapBlock(false, blockToRender)
                    // The footer is built from the toggled block, so it reflects the selection
                    // that was just applied rather than the one that arrived.
                    footerUiData = buildFooter(blockToRender)

                    addItem { uiData }
                }

                else -> {
                    // The common mapper may return several items for one block, so they are added
                    // as a group.
                    addItems { commonUiBlockMapper.mapBlock(block) }
                }
            }
        }
        // Appending after the loop puts the footer below every block, whichever group produced it.
        footerUiData?.let { footer -> addItem { footer } }
    }

    /**
     * Takes the first selected option across the flattened rows and uses its update texts. If no
     * option is selected, or the block or its options are null, the result is no footer.
     */
    private fun buildFooter(block: ConstructorOptionsGroupUiBlock?): BookingUpdateFooterUiData? {
        val selectedOption = block?.options?.flatten()?.firstOrNull { it.selected }
        return selectedOption?.let { option ->
            BookingUpdateFooterUiData(
                itemKey = FOOTER_ID,
                title = option.updateTitle.toComponentText(),
                subtitle = option.updateSubtitle.toComponentText(),
            )
        }
    }

    /**
     * Returns whatever toggleOption gives back for this id. mapBlocks uses that result for both
     * the rendered items and the footer.
     */
    private fun selectToggledOptions(
        selectedId: String,
        uiBlock: ConstructorOptionsGroupUiBlock,
    ): ConstructorOptionsGroupUiBlock {
        return constructorOptionsUiDataMapper.toggleOption(
            toggleId = selectedId,
            uiBlock = uiBlock,
        )
    }

    private companion object {
        /**
         * The fixed key is enough because mapBlocks appends at most one footer per list.
         */
        const val FOOTER_ID = "constructor_booking_footer"
    }

}
