/*
 * Turns the screen's UI blocks and an optional hint into one flat list of recycler items, maps the
 * bottom-sheet header, and builds the close button. Block and header mapping go to the injected
 * shared mappers. The hint item and the close button are built here from design-system data
 * classes, and the button title comes through the resource manager. The methods are independent
 * and keep no state between calls.
 */
package ru.belnolor.constructor_tariff_payment_period.presentation.mapper

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.constructor_tariff_payment_period.R
import ru.belnolor.constructor_tariff_payment_period.domain.entity.TariffPaymentPeriod
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSection
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildMutableList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

internal class TariffPaymentPeriodUiDataMapper(
    private val headerMapper: BottomSheetHeaderUiDataMapper,
    private val commonBlockMapper: CommonUiBlockMapper,
    private val resourceManager: ResourceManager,
) {

    /**
     * Each block may expand into several items through commonBlockMapper. A 20dp spacer follows
     * every block except the last, so three blocks give items0, space, items1, space, items2. With
     * no blocks the result is only the hint item, or an empty list when the hint is null.
     */
    fun buildContent(blocks: List<UiBlock>, hint: TariffPaymentPeriod.Hint?): List<UiData> = buildMutableList {
        blocks.forEachIndexed { index, block ->
            addItems { commonBlockMapper.mapBlock(block) }
            // Space only between blocks, not after the last one
            if (index != blocks.lastIndex) addItem { SpaceUiData(Dimens.dimen20) }
        }
        // When present, the hint is appended after the last block with no spacer before it.
        if (hint != null) {
            addItem {
                // The hint title is both the item id and the click id, and the hint action is the
                // click payload, so the click handler receives the title and the action.
                ListItemBigUiData(
                    id = hint.title,
                    listItemBigData = ListItemBigData(
                        ListItemBigStyle.White(ListItemSection.Alone),
                        titlePrimary = hint.title.toComponentText(),
                        iconPrimary = ComponentIcon.Image.Url(hint.iconUrl),
                        iconEnd = ComponentIcon.Image.Drawable(resId = R.drawable.ic_email)
                    ),
                    clickData = ClickData(id = hint.title, payload = hint.action)
                )
            }
        }
    }

    fun mapHeader(headerUiBlock: HeaderUiBlock): BottomSheetHeaderData {
        return headerMapper.mapHeaderUiBlock(headerUiBlock)
    }

    /**
     * The same "id_close" id is used for the widget, the button and the click data.
     */
    fun createCloseButton(): ActionButtonWidgetUiData {
        return ActionButtonWidgetUiData(
            id = "id_close",
            buttonData = SecondaryButtonMainUiData(
                id = "id_close",
                secondaryButtonMainData = SecondaryButtonMainData.Content(
                    title = resourceManager.getString(R.string.constructor_tariff_payment_period_close_button_title).toComponentText(),
                    enabled = true,
                ),
                padding = ComponentPadding.createAllPadding(),
                clickData = ClickData(id = "id_close")
            ),
            0
        )
    }
}
