/*
 * Turns PayPartsDetailsData and the current payment state into the sheet's header, card list and
 * full-payment button. mapDetails fills the content list through addItems, which adds one card per
 * item with a Dimens.dimen8 space between cards, and builds at most one action button. The two
 * loader flags and currentPaymentPartId decide which element shows loading and which are disabled,
 * so while any payment is loading the other buttons cannot be pressed. mapHeader converts a header
 * separately for the bottom sheet.
 */
package ru.belnolor.debt.presentation.parts.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.debt.domain.entity.PayPartsDetailsData
import ru.belnolor.debt.presentation.parts.data.PayFullClickDataPayload
import ru.belnolor.debt.presentation.parts.data.PayPartsCardButtonData
import ru.belnolor.debt.presentation.parts.data.PayPartsCardButtonUiData
import ru.belnolor.debt.presentation.parts.data.PayPartsClickDataPayload
import ru.belnolor.debt.presentation.parts.data.TitledDetailsPayParts
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PayPartsUiDataMapper(
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
) {
    /**
     * currentPaymentPartId marks the part being paid; paymentPartLoader and paymentFullLoader flag
     * a running part payment or full payment.
     */
    fun mapDetails(
        data: PayPartsDetailsData,
        currentPaymentPartId: String?,
        paymentPartLoader: Boolean,
        paymentFullLoader: Boolean,
    ): TitledDetailsPayParts {
        // A null data.button yields an empty actionsBlocks list.
        return TitledDetailsPayParts(
            headerBlock = HeaderUiBlock(
                title = data.title,
                subTitle = data.subtitle
            ),
            contentBlocks = buildList {
                addItems(
                    data,
                    currentPaymentPartId,
                    paymentPartLoader,
                    paymentFullLoader,
                    this,
                )
            },
            actionsBlocks = data.button?.let { button ->
                val content = if (paymentFullLoader) {
                    // While a full payment runs, the button shows loading with no title.
                    PrimaryButtonData.Loading(
                        style = PrimaryButtonStyle.largeStyle
                    )
                } else {
                    // Enabled only when no part is selected and no part payment is loading. For
                    // example, currentPaymentPartId = "p1" disables it even when paymentPartLoader
                    // is false.
                    PrimaryButtonData.Content(
                        style = PrimaryButtonStyle.largeStyle,
                        title = button.title.toComponentText(),
                        enabled = currentPaymentPartId == null && !paymentPartLoader
                    )
                }

                // The click carries the fixed id "payDebts" with the button's action, which tells
                // it apart from card clicks, since those carry PayPartsClickDataPayload.
                listOf(
                    ActionButtonWidgetUiData(
                        id = button.id,
                        buttonData = PrimaryButtonUiData(
                            id = button.id,
                            primaryButtonData = content,
                            padding = ComponentPadding.createAllPadding(),
                            clickData = ClickData(
                                button.id,
                                PayFullClickDataPayload("payDebts", button.action)
                            )
                        ),
                        0
                    )
                )
            } ?: emptyList()
        )
    }

    /**
     * Converts a HeaderUiBlock, such as the headerBlock from mapDetails, through the injected
     * header mapper.
     */
    fun mapHeader(headerUiBlock: HeaderUiBlock): BottomSheetHeaderData =
        bottomSheetHeaderUiDataMapper.mapHeaderUiBlock(headerUiBlock)

    /**
     * Appends into the caller's list instead of returning one, so mapDetails can fill it inside
     * buildList.
     */
    private fun addItems(
        data: PayPartsDetailsData,
        currentPaymentPartId: String?,
        paymentPartLoader: Boolean,
        paymentFullLoader: Boolean,
        contentBlocks: MutableList<UiData>
    ) {
        // A card shows Loading only when it is the selected part and a part payment is loading.
        // With currentPaymentPartId null, no card loads.
        data.items.forEachIndexed { index, item ->
            val content = if (currentPaymentPartId == item.id && paymentPartLoader) {
                PayPartsCardButtonData.Loading(
                    stubTitle = item.title.toComponentText(),
                    stubSubtitle = item.subtitle.toComponentText()
                )
            } else {
                // Content cards are disabled while either loader is on. A selected id without
                // paymentPartLoader still gives normal, enabled content.
                PayPartsCardButtonData.Content(
                    title = item.title.toComponentText(),
                    subTitle = item.subtitle.toComponentText(),
                    buttonTitle = item.button?.text?.toComponentText(),
                    enabled = !paymentPartLoader && !paymentFullLoader
                )
            }

            contentBlocks.addItem {
                createCardButtonUiData(item, content)
            }
            // Spaces go only between cards: three items give card, space, card, space, card, and a
            // single item gives no space.
            if (index != data.items.lastIndex) {
                contentBlocks.addItem {
                    createSpaceUiData()
                }
            }
        }
    }

    private fun createSpaceUiData(): SpaceUiData =
        SpaceUiData(Dimens.dimen8)

    /**
     * Click data exists only when the item has a button whose action is non-null. Because of this,
     * isClickable is false for cards without one.
     */
    private fun createCardButtonUiData(
        item: PayPartsDetailsData.PayPartsUiItem,
        content: PayPartsCardButtonData
    ): PayPartsCardButtonUiData =
        PayPartsCardButtonUiData(
            id = item.id,
            cardButtonData = content,
            clickData = item.button?.action?.let {
                // The item id serves both as the click key and inside the payload, so the handler
                // can tell which part was tapped.
                ClickData(
                    item.id, PayPartsClickDataPayload(item.id, it)
                )
            }
        )
}
