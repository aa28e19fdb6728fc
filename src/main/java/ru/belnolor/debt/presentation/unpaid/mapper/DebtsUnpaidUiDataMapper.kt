/*
 * Builds the sheet's UI blocks from debt details. The header block carries the title and subtitle
 * with a divider. The content is a list of big items separated by thin dividers. There is one
 * action widget per button. The lock flag from the view model affects only the buttons. mapHeader
 * separately turns the header block into the sheet header data.
 */
package ru.belnolor.debt.presentation.unpaid.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.debt.R
import ru.belnolor.debt.domain.entity.DebtsUnpdaidDetailsData
import ru.belnolor.debt.presentation.unpaid.data.TitledDetailsDebtsUnpaid
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

internal class DebtsUnpaidUiDataMapper(
    private val bottomSheetHeaderMapper: BottomSheetHeaderUiDataMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper
) {

    /**
     * Adds a divider after every item except the last, so n items give 2n−1 entries. For example,
     * three items yield item, divider, item, divider, item, and an empty list adds nothing.
     */
    private fun MutableList<UiData>.addDebtItems(data: DebtsUnpdaidDetailsData) {
        data.items.forEachIndexed { index, item ->
            addItem { buildItemUi(item) }
            if (index != data.items.lastIndex) {
                addItem { buildDividerUi(item) }
            }
        }
    }

    /**
     * Uses createdAt as the list id, so ids are distinct only when creation texts differ. The date
     * is the primary title, the description is the subtitle, and the amount is the secondary title
     * in the debt_item_amount color.
     */
    private fun buildItemUi(item: DebtsUnpdaidDetailsData.DebtsUiItem) = ListItemBigUiData(
        id = item.createdAt,
        listItemBigData = ListItemBigData(
            style = ListItemBigStyle.White(
                customTextColorParams = ListItemBigStyle.TextColorParams(
                    titleSecondary = ColorParams(defaultColor = R.color.debt_item_amount)
                )
            ),
            titlePrimary = item.createdAt.toComponentText(),
            subtitlePrimary = item.description.toComponentText(),
            titleSecondary = item.amount.toComponentText()
        )
    )

    /**
     * The id is the prefix plus the preceding item's createdAt, for example createdAt "A" gives
     * "id_divider_A". This keeps it apart from that item's own id "A".
     */
    private fun buildDividerUi(item: DebtsUnpdaidDetailsData.DebtsUiItem) =
        DividerUiData(
            id = ID_DIVIDER + item.createdAt,
            dividerData = DividerData.Thin(margin = Dimens.dimen20, backgroundColor = R.color.debt_divider),
            padding = ComponentPadding.horizontalPadding
        )

    fun map(data: DebtsUnpdaidDetailsData, lock: Boolean): TitledDetailsDebtsUnpaid {
        val headerBlock = HeaderUiBlock(
            title = data.title,
            subTitle = data.subtitle,
            divider = true
        )
        val contentBlocks = buildList {
            addDebtItems(data)
        }
        // Produces one widget per button in the same order, so the action list mirrors the
        // details' buttons.
        val actionsBlocks = data.buttons.map { button ->
            // Only the pay button is locked while a payment is in progress
            val shouldLock = lock && (button.action as? UiBlockAction.Ok)?.actionId == ACTION_PAY
            actionButtonMapper.mapWidget(button, 0, enabled = !shouldLock)
        }

        return TitledDetailsDebtsUnpaid(
            headerBlock = headerBlock,
            contentBlocks = contentBlocks,
            actionsBlocks = actionsBlocks
        )
    }

    fun mapHeader(headerUiBlock: HeaderUiBlock) =
        bottomSheetHeaderMapper.mapHeaderUiBlock(headerUiBlock)

    private companion object {
        private const val ID_DIVIDER = "id_divider_"
        // Has to match the view model's ACTION_PAY, so the disabled button is the one whose click
        // starts payment.
        private const val ACTION_PAY = "payDebts"
    }
}
