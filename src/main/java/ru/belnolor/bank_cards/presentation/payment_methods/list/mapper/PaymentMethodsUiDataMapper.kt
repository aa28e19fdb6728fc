/*
 * Turns a ScreenState of PaymentMethodListData into the three parts of a bottom-sheet screen: the
 * header, the body item list and the action buttons. Each part has its own public method, and all
 * three read the same state. Loading and Error give a single stub row in the body, a stub header
 * and no buttons. In the Data state, the body blocks are walked in order. Item groups become
 * styled big rows with thin dividers between them, and every other block goes to the shared common
 * block mapper. Row style, badge colour and clickability all depend on whether a block carries an
 * action.
 */
package ru.belnolor.bank_cards.presentation.payment_methods.list.mapper

import ru.belnolor.bank_cards.R
import ru.belnolor.bank_cards.domain.entity.PaymentMethodListData
import ru.belnolor.bank_cards.presentation.payment_methods.list.data.PaymentMethodsStubUiData
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.common.domain.entity.BlockIcon
import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.OldListItemUiBlock
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderData
import ru.belnolor.design_system.components.bottom_sheet_header.data.BottomSheetHeaderText
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSection
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Holds no state beyond its injected collaborators, so each call rebuilds its output from the
 * state it is given.
 */
internal class PaymentMethodsUiDataMapper(
    private val resourceManager: ResourceManager,
    private val commonUiBlockMapper: CommonUiBlockMapper,
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val badgeUiMapper: BadgeUiMapper,
) {

    fun buildActionButtons(dataState: ScreenState<PaymentMethodListData>): List<ActionButtonWidgetUiData> {
        // Any non-Data state, or a Data state without a button, ends in the empty list below.
        val paymentMethodsListData = (dataState as? ScreenState.Data<PaymentMethodListData>)?.data
        return paymentMethodsListData?.button?.let {
            // The button id serves as the widget id, the inner button id and the click id, so a
            // click reports the same id the list was built with.
            val uiData = ActionButtonWidgetUiData(
                id = it.id,
                buttonData = SecondaryButtonMainUiData(
                    id = it.id,
                    secondaryButtonMainData = SecondaryButtonMainData.Content(
                        title = it.title.toComponentText(),
                    ),
                    padding = ComponentPadding.createHorizontalPadding(),
                    clickData = ClickData(it.id, it.action),
                ),
                0,
            )
            listOf(uiData)
        } ?: emptyList()
    }

    /**
     * Loading and Error each yield exactly one stub item and differ only in the loader flag; Data
     * expands into the full block list.
     */
    fun buildScreenItems(dataState: ScreenState<PaymentMethodListData>): List<UiData> = buildList {
        when (dataState) {
            is ScreenState.Loading -> addItem { PaymentMethodsStubUiData(loader = true) }
            is ScreenState.Error -> addItem { PaymentMethodsStubUiData(loader = false) }
            is ScreenState.Data -> addDataItems(dataState)
        }
    }

    /**
     * Only the Data state gets the real localized title, passed through the shared header mapper;
     * every other state shows stub header text.
     */
    fun buildHeader(dataState: ScreenState<PaymentMethodListData>) = when (dataState) {
        is ScreenState.Data -> HeaderUiBlock(
            title = resourceManager.getString(R.string.bankcards_payment_methods_title),
        ).let(bottomSheetHeaderUiDataMapper::mapHeaderUiBlock)

        else -> BottomSheetHeaderData(title = BottomSheetHeaderText.Stub)
    }

    /**
     * Blocks keep their original order, and the output of the common mapper for non-group blocks
     * is appended unchanged.
     */
    private fun MutableList<UiData>.addDataItems(dataState: ScreenState.Data<PaymentMethodListData>) = dataState.data
        .uiBlocks
        .forEachIndexed { index, block ->
            when (block) {
                is ListItemsGroupUiBlock -> {
                    // The index is compared with the full uiBlocks list, not with groups only.
                    // With blocks [group, text], the group at index 0 is not last, so it still
                    // gets a trailing space even though no group follows it.
                    val isLastItem = index == dataState.data.uiBlocks.lastIndex
                    val groupUiData = buildItemsGroup(
                        uiBlock = block,
                        isLastItem = isLastItem,
                    )
                    addItems { groupUiData }
                }

                else -> {
                    val uiData = commonUiBlockMapper.mapBlock(block)
                    addItems { uiData }
                }
            }
        }

    /**
     * Returns the rows, the dividers between them and an optional trailing space for one group.
     * The outer forEach runs exactly once, because it iterates a one-element list that wraps the
     * filtered blocks.
     */
    private fun buildItemsGroup(
        uiBlock: ListItemsGroupUiBlock,
        isLastItem: Boolean,
    ): List<UiData> = buildList {
        // The group's blocks are one visual section. Indexes and sizes come from the filtered
        // list, so only OldListItemUiBlock entries count toward the section's first and last
        // positions and its dividers.
        listOf(uiBlock.blocks.filterIsInstance<OldListItemUiBlock>()).forEach { sectionBlocks ->
            sectionBlocks.asSequence()
                .forEachIndexed { index, block ->
                    val section = ListItemSectionBuilder.sectionFor(index, sectionBlocks.size)
                    // Having an action decides both clickability and the normal style.
                    val hasAction = block.action != null
                    // A row looks disabled only when it has no action but does show a right icon.
                    // A row with neither an action nor a right icon keeps the normal style yet has
                    // no ClickData.
                    val isDisabledState = !hasAction && block.rightIcon != null

                    // Null optional icons become null components; badge data drops entries that
                    // are not Badge, and a null badge list becomes empty.
                    val listItemBigData = ListItemBigData(
                        style = createItemStyle(isDisabledState, section),
                        titlePrimary = block.title.toComponentText(),
                        subtitlePrimary = block.subTitle.toComponentText(),
                        iconSubtitlePrimary = block.subTitleIcon.toComponentIcon(),
                        badgesSubtitlePrimary = createBadges(
                            badgesSubtitleData = block.badgesSubtitleData?.filterIsInstance<Badge>() ?: emptyList(),
                            hasAction = hasAction,
                        ),
                        iconPrimary = block.leftIcon.toComponentIcon(),
                        titleSecondary = block.rightTitle.toComponentText(),
                        iconSecondary = block.rightIcon.toComponentIcon(),
                    )
                    // Without an action this is null, so the row carries no ClickData.
                    val clickData = block.action?.let { ClickData(block.id, it) }

                    val listItemUiData = ListItemBigUiData(
                        id = block.id,
                        listItemBigData = listItemBigData,
                        padding = ComponentPadding.createZeroPadding(),
                        clickData = clickData,
                    )
                    addItem { listItemUiData }

                    // Dividers go only between rows. For a section of 3 rows, dividers follow
                    // indexes 0 and 1 and none follows 2. The divider id is derived from the row
                    // title, and its colour is read back from the row's own style.
                    if (index != sectionBlocks.lastIndex) {
                        val dividerUiData = DividerUiData(
                            id = "id_divider_${block.title}",
                            dividerData = DividerData.Thin(
                                margin = Dimens.dimen20,
                                backgroundColor = listItemUiData.listItemBigData.style.divider,
                            ),
                            padding = ComponentPadding.createZeroPadding(),
                        )
                        addItem { dividerUiData }
                    }
                }
        }
        // The 20-unit space separates the group from whatever block follows; it is left out only
        // when the group is the final block overall.
        if (!isLastItem) addItem { SpaceUiData(size = Dimens.dimen20) }
    }

    /**
     * Only Drawable and Url icons are mapped; null or any other BlockIcon subtype yields null and
     * leaves that slot empty.
     */
    private fun BlockIcon?.toComponentIcon() = when (this) {
        is BlockIcon.Drawable -> ComponentIcon.Image.Drawable(resId = resId)
        is BlockIcon.Url -> ComponentIcon.Image.Url(url = url)
        else -> null
    }

    /**
     * Both branches share the section corners and the divider colour. The disabled style uses the
     * disabled background with no pressed value and the primary-title colour for both title and
     * subtitle. The active style uses the normal background, switches to the disabled colour when
     * pressed, and sets only the title colour.
     */
    private fun createItemStyle(isDisabledState: Boolean, section: ListItemSection) = when {
        isDisabledState -> ListItemBigStyle.Custom(
            section = section,
            background = DrawableParams(
                defaultValue = R.color.bankcards_list_item_background_disabled,
                corners = ListItemSectionBuilder.cornersFor(section),
            ),
            textColorParams = ListItemBigStyle.TextColorParams(
                titlePrimary = ColorParams(R.color.bankcards_list_item_primary_title),
                subtitlePrimary = ColorParams(R.color.bankcards_list_item_primary_title),
            ),
            divider = R.color.bankcards_divider,
        )

        else -> ListItemBigStyle.Custom(
            section = section,
            background = DrawableParams(
                defaultValue = R.color.bankcards_list_item_background,
                pressedDefaultValue = R.color.bankcards_list_item_background_disabled,
                corners = ListItemSectionBuilder.cornersFor(section),
            ),
            textColorParams = ListItemBigStyle.TextColorParams(
                titlePrimary = ColorParams(R.color.bankcards_list_item_action),
            ),
            divider = R.color.bankcards_divider,
        )
    }

    /**
     * Rows with an action pass a null default background, which leaves the choice to the badge
     * mapper. Rows without an action get the primary-title colour, resolved through
     * ResourceManager.getInt.
     */
    private fun createBadges(
        badgesSubtitleData: List<Badge>,
        hasAction: Boolean,
    ): BadgeGroupUiData? = badgeUiMapper.mapBadgeGroup(
        badges = badgesSubtitleData,
        defaultBackgroundColor = if (hasAction) {
            null
        } else {
            resourceManager.getInt(R.color.bankcards_list_item_primary_title)
        },
    )

    private companion object

}
