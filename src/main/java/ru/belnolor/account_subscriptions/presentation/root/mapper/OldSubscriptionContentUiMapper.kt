/*
 * Turns an ordered list of server-described UI blocks into a flat list of UiData items for a list
 * screen. mapUiBlocks dispatches on each block's type: four subscription block kinds are built
 * here, and every other block goes to the injected CommonUiBlockMapper. processingActionId reaches
 * only the paid problems block, where it can swap that block's button for a loading state.
 * Carousel buttons are built by the injected ActionButtonUiBlockMapper. The class keeps no state
 * beyond those two mappers, so calls are independent of each other.
 */
package ru.belnolor.account_subscriptions.presentation.root.mapper

import ru.belnolor.account_subscriptions.R
import ru.belnolor.account_subscriptions.domain.entity.ActionsListItemUiBlock
import ru.belnolor.account_subscriptions.domain.entity.CarouselBenefitsUiBlock
import ru.belnolor.account_subscriptions.domain.entity.PaidProblemsUiBlock
import ru.belnolor.account_subscriptions.domain.entity.SubscriptionLabelsGroupUiBlock
import ru.belnolor.account_subscriptions.presentation.root.data.OldPaidProblemsUiData
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselAdditionalTextUiData
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselBenefitUiData
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.CarouselItemUiData
import ru.belnolor.account_subscriptions.presentation.root.data.carousel.OldCarouselUiData
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32Data
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32Style
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32UiData
import ru.belnolor.common.domain.SduiLabelData
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.presentation.mapper.ActionButtonUiBlockMapper
import ru.belnolor.components.presentation.mapper.CommonUiBlockMapper
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.divider.DividerData
import ru.belnolor.design_system.components.divider.delegate.DividerUiData
import ru.belnolor.design_system.components.label.LabelData
import ru.belnolor.design_system.components.label.LabelStyle
import ru.belnolor.design_system.components.label.delegate.LabelUiData
import ru.belnolor.design_system.components.label_group.LabelGroupData
import ru.belnolor.design_system.components.label_group.delegate.LabelGroupUiData
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.list_item_big.ListItemBigStyle
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.addItems
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Mapper который генерирует UI содержимое экрана подписки
 */
@Deprecated("Не используется, будет удалено")
internal class OldSubscriptionContentUiMapper(
    private val commonMapper: CommonUiBlockMapper,
    private val actionButtonMapper: ActionButtonUiBlockMapper,
) {

    private companion object

    /**
     * Keeps the input order of blocks, but one block may expand to zero, one or several items, so
     * the output length can differ from the input. Only paid problems blocks consult
     * processingActionId; a null value puts no button into the loading state.
     */
    fun mapUiBlocks(uiBlocks: List<UiBlock>, processingActionId: String?): List<UiData> =
        buildList {
            uiBlocks.forEach { block ->
                when (block) {
                    is SubscriptionLabelsGroupUiBlock -> addItem { mapLabelsGroup(block) }

                    is ActionsListItemUiBlock -> addItems { mapActionsList(block) }

                    is PaidProblemsUiBlock -> addItem { mapPaidProblems(block, processingActionId) }

                    is CarouselBenefitsUiBlock -> addItems { mapCarouselBenefits(block) }

                    else -> addItems { mapCommonBlock(block) }
                }
            }
        }

    /**
     * Any block type not matched in mapUiBlocks lands here, so its rendering depends entirely on
     * the shared mapper.
     */
    private fun mapCommonBlock(block: UiBlock): List<UiData> {
        return commonMapper.mapBlock(block)
    }

    /**
     * Each item gets a section style from its position, and a divider follows every item except
     * the last. So n items give 2n-1 entries; for example, 3 items give item, divider, item,
     * divider, item, and an empty list gives nothing.
     */
    private fun mapActionsList(block: ActionsListItemUiBlock): List<UiData> = buildList {
        block.items.forEachIndexed { index: Int, item: ActionsListItemUiBlock.ActionListItem ->
            val style = createItemStyle(index, block.items.size)
            addItem { mapListItemBig(item, style) }

            if (index != block.items.lastIndex) {
                // The divider id is built from the item title, so two items with equal titles
                // produce equal divider ids. The divider takes its color from the preceding item's
                // style.
                addItem { mapDivider("id_divider_${item.title}", style) }
            }
        }
    }

    /**
     * An empty string yields no items. Otherwise it yields a 12 spacer followed by the text, in
     * that order.
     */
    private fun mapAdditionalSubtitle(additionalSubtitle: String): List<UiData> =
        if (additionalSubtitle.isNotEmpty()) {
            buildList {
                addItem { SpaceUiData(Dimens.dimen12) }

                addItem { CarouselAdditionalTextUiData(additionalSubtitle.toComponentText()) }
            }
        } else {
            emptyList()
        }

    /**
     * A null block gives null, so the paid problems data then has no button. The id used for
     * matching and for clicks is the actionId when the action is UiBlockAction.Ok; otherwise it is
     * the block id.
     */
    private fun mapButton32(
        block: ActionButtonUiBlock?,
        processingActionId: String?,
        buttonStyle: Button32Style,
    ): Button32UiData? {
        return block?.run {
            val actionId = (action as? UiBlockAction.Ok)
                ?.actionId
                ?: id

            // A matching id yields Loading with no click data, so isActionable is false for this
            // button. A null processingActionId never matches, even against an equal id.
            if (processingActionId != null && actionId == processingActionId) {
                Button32UiData(
                    button32Data = Button32Data.Loading(buttonStyle),
                )
            } else {
                // enabled is left at its default true here, unlike mapButtonItem, which passes
                // block.isEnable on.
                Button32UiData(
                    button32Data = Button32Data.Content(
                        style = buttonStyle,
                        title = title.toComponentText(),
                    ),
                    clickData = ClickData(
                        id = actionId,
                        payload = action,
                    ),
                )
            }
        }
    }

    /**
     * A null button adds nothing. Otherwise it adds a 20 spacer and then the primary button, so
     * the result is always zero or two items.
     */
    private fun mapActionButton(button: ActionButtonUiBlock?): List<UiData> =
        if (button != null) {
            buildList {
                addItem { buttonSpace() }
                addItem { mapButtonItem(button) }
            }
        } else {
            emptyList()
        }

    private fun buttonSpace(): UiData {
        return SpaceUiData(Dimens.dimen20)
    }

    /**
     * The click id is always block.id, even for Ok actions, whereas mapButton32 prefers the Ok
     * actionId.
     */
    private fun mapButtonItem(block: ActionButtonUiBlock): UiData {
        return actionButtonMapper.mapPrimaryWidget(
            block = block,
            clickData = ClickData(
                id = block.id,
                payload = block.action,
            ),
            enabled = block.isEnable,
        )
    }

    /**
     * Output order is the carousel, then an optional spacer and button, then an optional spacer
     * and additional text. A block therefore yields 1, 3 or 5 items.
     */
    private fun mapCarouselBenefits(block: CarouselBenefitsUiBlock): List<UiData> {
        return buildList {
            val carouselItems = block.items.map { mapCarouselItem(it) }

            addItem {
                OldCarouselUiData(
                    title = block.title.toComponentText(),
                    subtitle = block.subtitle.toComponentText(),
                    imageUrl = ComponentIcon.Image.Url(block.imageUrl),
                    uiItems = carouselItems,
                )
            }

            addItems { mapCarouselButtons(block) }

            addItems { mapCarouselAdditionalText(block) }
        }
    }

    private fun mapCarouselButtons(block: CarouselBenefitsUiBlock): List<UiData> {
        return mapActionButton(block.button)
    }

    private fun mapCarouselAdditionalText(block: CarouselBenefitsUiBlock): List<UiData> {
        return mapAdditionalSubtitle(block.additionalSubtitle)
    }

    /**
     * Maps one benefit list to a carousel page and keeps the order of its nested benefits.
     */
    private fun mapCarouselItem(carouselItem: CarouselBenefitsUiBlock.BenefitList): CarouselItemUiData {
        return CarouselItemUiData(
            title = carouselItem.title.toComponentText(),
            iconUrl = ComponentIcon.Image.Url(carouselItem.iconUrl),
            uiItems = carouselItem.items.map { benefitItem ->
                CarouselBenefitUiData(
                    title = benefitItem.title.toComponentText(),
                    iconUrl = ComponentIcon.Image.Url(benefitItem.iconUrl),
                )
            },
        )
    }

    /**
     * The id is fixed, so two label groups in one list would share the key "id_badges".
     */
    private fun mapLabelsGroup(uiBlock: SubscriptionLabelsGroupUiBlock): LabelGroupUiData {
        return LabelGroupUiData(
            id = "id_badges",
            labelGroupData = LabelGroupData(
                uiBlock
                    .labels
                    .map {
                        mapLabel(it)
                    },
            ),
            padding = ComponentPadding.horizontalPadding,
        )
    }

    /**
     * The label id is its title, so labels with equal titles share an id. Only the background
     * color and chip-radius corners are set on the custom style.
     */
    private fun mapLabel(badge: SduiLabelData): LabelUiData {
        return LabelUiData(
            id = badge.title,
            labelData = LabelData(
                style = LabelStyle.Custom(
                    background = DrawableParams(
                        badge.backgroundColor,
                        corners = DrawableCorners(Corner.chipRadius.toFloat()),
                    ),
                ),
                title = badge.title.toComponentText(),
            ),
        )
    }

    private fun mapListItemBig(
        item: ActionsListItemUiBlock.ActionListItem,
        style: ListItemBigStyle,
    ): ListItemBigUiData {
        // The arrow is shown unless the item explicitly hides it.
        val trailingArrow = if (!item.isArrowHidden) R.drawable.c else null

        // A missing subtitle falls back to empty text and an icon URL built from an empty string.
        // With no action, clickData is null.
        return ListItemBigUiData(
            id = item.title,
            listItemBigData = ListItemBigData(
                style = style,
                titlePrimary = item.title.toComponentText(),
                subtitlePrimary = item.subtitle?.text.orEmpty().toComponentText(),
                iconSubtitlePrimary = ComponentIcon.Image.Url(item.subtitle?.icon.orEmpty()),
                iconEnd = trailingArrow?.let { ComponentIcon.Image.Drawable(it) },
            ),
            padding = ComponentPadding.horizontalPadding,
            clickData = item.action?.let { action ->
                ClickData(item.title, action)
            },
        )
    }

    /**
     * The line color comes from the given item style, so a divider follows the styling of the list
     * it sits in.
     */
    private fun mapDivider(id: String, style: ListItemBigStyle): DividerUiData {
        return DividerUiData(
            id = id,
            dividerData = DividerData.Thin(
                margin = Dimens.dimen20,
                color = style.divider,
            ),
            padding = ComponentPadding.horizontalPadding,
        )
    }

    /**
     * The id is taken from uiBlock.toString(), so it depends on that type's string form. The
     * button always uses the Black style and gets processingActionId so that it can show the
     * loading state.
     */
    private fun mapPaidProblems(
        uiBlock: PaidProblemsUiBlock,
        processingActionId: String?,
    ): OldPaidProblemsUiData {
        return OldPaidProblemsUiData(
            id = uiBlock.toString(),
            title = uiBlock.title.toComponentText(),
            subtitle = uiBlock.subtitle.toComponentText(),
            background = DrawableParams(
                defaultValue = uiBlock.backgroundColor,
                corners = DrawableCorners(Corner.sheetRadius),
            ),
            buttonData = mapButton32(
                block = uiBlock.button,
                processingActionId = processingActionId,
                buttonStyle = Button32Style.Black,
            ),
        )
    }

    /**
     * Index and count both go to ListItemSectionBuilder.sectionFor, so the same index can get a
     * different section when the list length changes. Every item uses the Grey style.
     */
    private fun createItemStyle(itemIndex: Int, countItems: Int): ListItemBigStyle {
        val section = ListItemSectionBuilder.sectionFor(itemIndex, countItems)

        return ListItemBigStyle.Grey(section)
    }
}
