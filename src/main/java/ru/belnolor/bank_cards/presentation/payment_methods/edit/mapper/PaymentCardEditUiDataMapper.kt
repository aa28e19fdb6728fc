/*
 * The mapper turns one bank card's parameters into the sheet header and the option rows. For a
 * card that is not main, buildCardItems emits a set-main row, a thin divider, a delete row and a
 * spacer. For the main card it emits only the delete row and the spacer. The section index and
 * size passed to ListItemSectionBuilder place each row in a one- or two-row group, and cornersFor
 * derives its corners from that position. Each option row's ClickData holds a CardOptionPayload
 * whose actionId is one of the companion constants that the view model matches in onItemClick.
 */
package ru.belnolor.bank_cards.presentation.payment_methods.edit.mapper

import ru.belnolor.bank_cards.domain.entity.PaymentMethodPayloadParams
import ru.belnolor.bank_cards.presentation.payment_methods.edit.data.CardOptionPayload
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class PaymentCardEditUiDataMapper(
    private val resourceManager: ResourceManager,
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper
) {

    /**
     * The header shows only the card title.
     */
    fun buildHeader(params: PaymentMethodPayloadParams.BankCard) = bottomSheetHeaderMapper.mapHeaderUiBlock(
        HeaderUiBlock(title = params.title)
    )

    fun buildCardItems(
        params: PaymentMethodPayloadParams.BankCard
    ): List<UiData> = buildList {
        with(this@PaymentCardEditUiDataMapper) {
            // This check and the divider check use the same condition. A non-main card yields 4
            // items (set-main, divider, delete, space), and a main card yields 2 (delete, space).
            if (!params.isMain) addItem {
                buildSetMainItem(params)
            }

            if (!params.isMain) addItem {
                buildDivider()
            }

            addItem {
                buildDeleteItem(params)
            }

            addItem {
                SpaceUiData(size = Dimens.dimen20)
            }
        }
    }

    private fun buildSetMainItem(
        params: PaymentMethodPayloadParams.BankCard
    ): ListItemBigUiData {
        // Position 0 of 2 pairs with the delete row's position 1 of 2 in buildDeleteItem. Changing
        // one without the other breaks the grouped corners.
        val section = ListItemSectionBuilder.sectionFor(index = 0, size = 2)

        return ListItemBigUiData(
            id = ACTION_SET_MAIN_CARD,
            listItemBigData = ListItemBigData(
                style = ListItemBigStyle.Custom(
                    section = section,
                    background = DrawableParams(
                        defaultValue = R.color.listItemBackground,
                        pressedDefaultValue = R.color.listItemPressed,
                        corners = ListItemSectionBuilder.cornersFor(section),
                    )
                ),
                titlePrimary = resourceManager.getString(ru.belnolor.bank_cards.R.string.bankCards_makeAsDefault).toComponentText()
            ),
            padding = ComponentPadding.horizontalPadding,
            clickData = ClickData(payload = CardOptionPayload(cardId = params.cardId, actionId = ACTION_SET_MAIN_CARD))
        )
    }

    private fun buildDivider(): DividerUiData {
        val style = ListItemBigStyle.Grey()
        return DividerUiData(
            id = DIVIDER_ID_PREFIX + ACTION_SET_MAIN_CARD,
            dividerData = DividerData.Thin(margin = Dimens.dimen20, backgroundColor = style.divider),
            padding = ComponentPadding.horizontalPadding
        )
    }

    private fun buildDeleteItem(
        params: PaymentMethodPayloadParams.BankCard
    ): ListItemBigUiData {
        // For the main card the delete row is the only row; otherwise it closes the section
        val section = if (params.isMain) {
            ListItemSectionBuilder.sectionFor(index = 0, size = 1)
        } else {
            ListItemSectionBuilder.sectionFor(index = 1, size = 2)
        }

        // The background matches the set-main row's background, so only the corners and the text
        // color set the delete row apart.
        val backgroundParams = DrawableParams(
            defaultValue = R.color.listItemBackground,
            corners = ListItemSectionBuilder.cornersFor(section),
            pressedDefaultValue = R.color.listItemPressed,
        )

        return ListItemBigUiData(
            id = ACTION_DELETE_CARD,
            listItemBigData = ListItemBigData(
                titlePrimary = resourceManager.getString(ru.belnolor.bank_cards.R.string.bankCards_delete).toComponentText(),
                style = ListItemBigStyle.Custom(
                    section = section,
                    background = backgroundParams,
                    textColorParams = ListItemBigStyle.TextColorParams(
                        ColorParams(ru.belnolor.bank_cards.R.color.bankCards_deleteText)
                    )
                )
            ),
            padding = ComponentPadding.horizontalPadding,
            clickData = ClickData(payload = CardOptionPayload(cardId = params.cardId, actionId = ACTION_DELETE_CARD))
        )
    }

    companion object {
        /**
         * These values are public because the view model compares actionId against them. Both
         * sides reference the same constant, so a value can change without breaking the match, as
         * long as the two stay distinct.
         */
        const val ACTION_SET_MAIN_CARD = "actionIdSetMainCard"
        const val ACTION_DELETE_CARD = "actionIdDeleteCard"
        private const val DIVIDER_ID_PREFIX = "id_divider_"
    }
}
