/*
 * Turns rent-history domain data (incidents, pay info, a car and UI blocks) into lists of UiData
 * for the list adapter. Hint blocks and billing blocks get their own mapping here, and every other
 * block goes to CommonUiBlockMapper. Billing blocks are expanded group by group, with SpaceUiData
 * spacers whose sizes depend on whether a group holds large detail items and on whether the
 * following group has a title. The private list extensions take this mapper as a parameter so that
 * they can call its helpers from inside the list-building lambdas.
 */
package ru.belnolor.rents_history.presentation.common

import ru.belnolor.common.domain.entity.CarBasic
import ru.belnolor.common.domain.entity.DetailsListItemDoubleUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.rent_route.RentIncident
import ru.belnolor.common.domain.entity.rent_route.RentIncidentStyleBackground
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleData
import ru.belnolor.design_system.components.details_list_item_double.DetailsListItemDoubleStyle
import ru.belnolor.design_system.components.details_list_item_double.l.delegate.DetailsListItemDoubleLUiData
import ru.belnolor.design_system.components.label.LabelData
import ru.belnolor.design_system.components.label.LabelStyle
import ru.belnolor.design_system.components.label.delegate.LabelUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.PrimaryButtonStyle
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.rent_info.RentInfoData
import ru.belnolor.design_system.components.rent_info.delegate.RentInfoUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSection
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.domain.entity.PayInfo
import ru.belnolor.rents_history.domain.entity.RentsHistoryBillingUiBlock
import ru.belnolor.rents_history.domain.entity.RentsHistoryBillingUiBlock.GroupUiBlock
import ru.belnolor.rents_history.domain.entity.RentsHistoryHintUiBlock
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class RentsHistoryCommonUiDataMapper(
    private val uiBlockMapper: CommonUiBlockMapper,
) {
    /**
     * Produces one label per incident, in input order; an empty list produces no items.
     */
    fun mapIncidents(incidents: List<RentIncident>) = buildList {
        addIncidents(incidents = incidents, uiDataMapper = this@RentsHistoryCommonUiDataMapper)
    }

    fun createPayButton(
        payData: PayInfo?,
        isLoading: Boolean,
    ): List<UiData> {
        // A null payData yields an empty list, so callers can append the result without checking
        // for it first.
        if (payData == null) return emptyList()

        // The loading state shows a spinner-style button with no title; the content state uses the
        // pay title and is always enabled.
        val buttonState =
            if (isLoading) {
                PrimaryButtonData.Loading(
                    style = PrimaryButtonStyle.defaultStyle,
                )
            } else {
                PrimaryButtonData.Content(
                    style = PrimaryButtonStyle.defaultStyle,
                    title = payData.title.toComponentText(),
                    enabled = true,
                )
            }
        // The same id is used for the button, its click data and the wrapper, and the click data
        // carries the whole PayInfo, so the click handler gets back the data the button was built
        // from.
        val payButton = PrimaryButtonUiData(
            id = PAY_BUTTON_ITEM_ID,
            primaryButtonData = buttonState,
            padding = ComponentPadding.horizontalPadding,
            clickData = ClickData(PAY_BUTTON_ITEM_ID, payData),
        )
        return listOf(
            element = ActionButtonWidgetUiData(
                PAY_BUTTON_ITEM_ID,
                payButton,
                0,
            ),
        )
    }

    /**
     * The item id is car.toString(), so the id stays stable only as long as that string form does;
     * tapping the label carries car.action.
     */
    fun mapCar(car: CarBasic) = RentInfoUiData(
        id = car.toString(),
        rentInfoData = RentInfoData(
            title = car.title.toComponentText(),
            label = car.vehicleNumber.toComponentText(),
            renderImage = ComponentIcon.Image.Url(car.image),
        ),
        labelClickData = ClickData(payload = car.action),
    )

    /**
     * Hint and billing blocks get a custom layout here; every other block type goes to the common
     * mapper.
     */
    fun mapUiBlock(uiBlock: UiBlock): List<UiData> {
        return when (uiBlock) {
            is RentsHistoryHintUiBlock -> listOf(
                ListItemBigUiData(
                    id = uiBlock.id,
                    listItemBigData = ListItemBigData(
                        style = ListItemBigStyle.White(ListItemSection.Alone),
                        titlePrimary = uiBlock.title.toComponentText(),
                        iconPrimary = ComponentIcon.Image.Url(uiBlock.iconUrl),
                        iconEnd = ComponentIcon.Image.Drawable(R.drawable.c),
                    ),
                    clickData = ClickData(uiBlock.title, uiBlock.action),
                ),
            )

            is RentsHistoryBillingUiBlock -> buildList {
                addBillingBlocks(uiBlock = uiBlock, uiDataMapper = this@RentsHistoryCommonUiDataMapper)
            }

            else -> uiBlockMapper.mapBlock(uiBlock)
        }
    }

    private fun MutableList<UiData>.addIncidents(
        incidents: List<RentIncident>,
        uiDataMapper: RentsHistoryCommonUiDataMapper,
    ) {
        incidents.forEach { incident ->
            addItem { uiDataMapper.createIncidentItem(incident) }
        }
    }

    private fun createIncidentItem(incident: RentIncident): UiData {
        val data = LabelData(
            style = mapBackgroundToLabelStyle(style = incident.style),
            title = incident.title.toComponentText(),
        )
        return LabelUiData(
            id = incident.toString(),
            labelData = data,
        )
    }

    /**
     * This when is an expression over the enum, so adding a new background value stops compilation
     * until a branch is added here.
     */
    private fun mapBackgroundToLabelStyle(style: RentIncidentStyleBackground) = when (style) {
        RentIncidentStyleBackground.WHITE -> LabelStyle.White
        RentIncidentStyleBackground.BLUE_GREY -> LabelStyle.BlueGrey
        RentIncidentStyleBackground.BLACK -> LabelStyle.Black
        RentIncidentStyleBackground.DISABLED_GREY -> LabelStyle.DisabledGrey
        RentIncidentStyleBackground.BLUE -> LabelStyle.Blue
        RentIncidentStyleBackground.MINT -> LabelStyle.Mint
        RentIncidentStyleBackground.PAMELO -> LabelStyle.Pamelo
        RentIncidentStyleBackground.CREAM -> LabelStyle.Cream
        RentIncidentStyleBackground.LIGHT_MINT -> LabelStyle.LightMint
        RentIncidentStyleBackground.RED -> LabelStyle.Red
        RentIncidentStyleBackground.WHITE_STROKE -> LabelStyle.WhiteStroke
    }

    private fun MutableList<UiData>.addBillingBlocks(
        uiBlock: UiBlock,
        uiDataMapper: RentsHistoryCommonUiDataMapper,
    ) {
        // This cast throws for any other block type; it holds because the only caller reaches this
        // point in the RentsHistoryBillingUiBlock branch.
        uiBlock as RentsHistoryBillingUiBlock
        uiBlock.items.forEachIndexed { index, item ->
            if (item is GroupUiBlock) {
                // Each group starts with a spacer whose size depends on its first item; see
                // createGroupSpace.
                addItem { createGroupSpace(uiBlock = item) }
                item.title?.let { addItems { createGroupTitle(it) } }
                // No sorting happens here; the group items keep the order they were given.
                val sortedItems = item.items
                // Groups containing large detail items use a tighter spacing between items
                val distance =
                    if (sortedItems.any { it.isLargeDetailsItem() }) {
                        Dimens.dimen8
                    } else {
                        Dimens.dimen16
                    }
                // Spacers go only between items: three items give item, space, item, space, item.
                sortedItems.forEachIndexed { groupIndex, groupInnerItem ->
                    addItems { uiDataMapper.mapGroupItem(groupInnerItem) }
                    if (groupIndex != sortedItems.lastIndex) addItem { createSpace(distance) }
                }
                // The trailing spacer is skipped only when the next entry is a group with a title,
                // for example a titled group that follows. If this is the last entry, or the next
                // entry is not a group, nextItem is null and the spacer is added.
                val nextItem = uiBlock.items.getOrNull(index + 1) as? GroupUiBlock
                if (nextItem?.title == null) {
                    addItem { createDefaultSpace() }
                }
            } else {
                // Entries that are not groups are mapped directly, with no spacing around them.
                addItems { uiDataMapper.mapBlock(item) }
            }
        }
    }

    /**
     * The group gets Dimens.dimen12 above it when its first item is a large detail item and
     * Dimens.dimen20 otherwise; an empty group gets Dimens.dimen20.
     */
    private fun createGroupSpace(uiBlock: UiBlock): UiData {
        val block = uiBlock as GroupUiBlock
        return SpaceUiData(
            size = if (block.items.firstOrNull()?.isLargeDetailsItem() == true) {
                Dimens.dimen12
            } else {
                Dimens.dimen20
            },
        )
    }

    /**
     * The title text doubles as the item id, so two groups with the same title produce rows with
     * equal ids.
     */
    private fun createGroupTitle(title: String) = listOf(
        DetailsListItemDoubleLUiData(
            id = title,
            detailsListItemDoubleData = DetailsListItemDoubleData(
                style = DetailsListItemDoubleStyle.createDefault(),
                textLeft = title.toComponentText(),
            ),
        ),
        SpaceUiData(
            size = Dimens.dimen20,
        ),
    )

    /**
     * Only a DetailsListItemDoubleUiBlock of size L counts as large; every other block, including
     * other sizes, does not.
     */
    private fun UiBlock.isLargeDetailsItem(): Boolean =
        this is DetailsListItemDoubleUiBlock && this.size == DetailsListItemDoubleUiBlock.Size.L

    /**
     * Group items get no special handling; this delegates exactly as mapBlock does.
     */
    private fun mapGroupItem(uiBlock: UiBlock) = uiBlockMapper.mapBlock(
        block = uiBlock,
    )

    private fun createSpace(size: Int) = SpaceUiData(
        size = size,
    )

    /**
     * Uses the same size as the spacer under a group title.
     */
    private fun createDefaultSpace() = SpaceUiData(
        size = Dimens.dimen20,
    )

    private fun mapBlock(uiBlock: UiBlock) = uiBlockMapper.mapBlock(
        block = uiBlock,
    )

    companion object {
        private const val PAY_BUTTON_ITEM_ID = "payDebts"
    }
}
