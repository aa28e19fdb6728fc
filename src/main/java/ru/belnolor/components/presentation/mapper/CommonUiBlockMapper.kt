package ru.belnolor.components.presentation.mapper

import android.graphics.Color
import android.view.Gravity
import ru.belnolor.common.domain.entity.BadgeActionUiBlock
import ru.belnolor.common.domain.entity.ChipActionUiBlock
import ru.belnolor.common.domain.entity.ChipsGroupUiBlock
import ru.belnolor.common.domain.entity.GalleryUiBlock
import ru.belnolor.common.domain.entity.ImageUiBlock
import ru.belnolor.common.domain.entity.InfoTopicUiBlock
import ru.belnolor.common.domain.entity.ListItemsGroupUiBlock
import ru.belnolor.common.domain.entity.OldListItemUiBlock
import ru.belnolor.common.domain.entity.SpaceDividerUiBlock
import ru.belnolor.common.domain.entity.SpaceLegacyUiBlock
import ru.belnolor.common.domain.entity.SwitcherUiBlock
import ru.belnolor.common.domain.entity.ThinDividerUiBlock
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.faq.FaqUiBlock
import ru.belnolor.common.domain.entity.insurance.InsuranceExpandedUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.promo_banner.PromoBannerUiBlock
import ru.belnolor.common.domain.entity.sdui.refuel.FuelLevelUiBlock
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.BadgeActionBlockUiData
import ru.belnolor.components.data.ui.BadgesBlockUiData
import ru.belnolor.components.data.ui.BlockDividerUiData
import ru.belnolor.components.data.ui.CarouselGalleryBlockUiData
import ru.belnolor.components.data.ui.ChipActionBlockUiData
import ru.belnolor.components.data.ui.GalleryImageUiData
import ru.belnolor.components.data.ui.ImageBlockUiData
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.components.data.ui.InsuranceExpandedUiData
import ru.belnolor.components.data.ui.SwitchItemWidgetUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.TileGalleryBlockUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.SwitchItemUiData
import ru.belnolor.components.presentation.data.GalleryImagePayload
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.item.SpaceBlockUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.FuelLevelUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiBlockMapper
import ru.belnolor.components.presentation.mapper.sdui.promo_banner.PromoBannerUiBlockMapper
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Maps the common server UI blocks to the recycler items that draw them. One block may give
 * several items (a group gives its title and its rows); a block this mapper does not know gives
 * none, so screens show what they can.
 */
class CommonUiBlockMapper(
    private val spaceBlockUiDataMapper: SpaceBlockUiDataMapper,
    private val actionButtonUiBlockMapper: ActionButtonUiBlockMapper,
    private val oldListItemUiBlockMapper: OldListItemUiBlockMapper,
    private val listItemUiBlockMapper: ListItemUiBlockMapper,
    private val sectionMapper: SectionMapper,
    private val resourceManager: ResourceManager,
    private val faqUiDataMapper: FaqUiDataMapper,
    private val badgeUiMapper: BadgeUiMapper,
    private val promoBannerUiBlockMapper: PromoBannerUiBlockMapper,
    private val fuelLevelUiMapper: FuelLevelUiMapper,
) {

    /**
     * nestingLevel is 0 for a screen's own blocks and grows by one inside each group; nested rows
     * lose the side padding their group already gives. horizontalContentScrollEnabled lets a
     * promo banner's pages be swiped.
     */
    fun mapBlock(
        block: UiBlock,
        nestingLevel: Int = 0,
        horizontalContentScrollEnabled: Boolean = true,
    ): List<UiData> = when (block) {
        is SpaceLegacyUiBlock -> listOf(spaceBlockUiDataMapper.mapToSpaceUiData(block))
        is SpaceDividerUiBlock -> listOf(
            BlockDividerUiData(resourceManager.getDimensionPixelSize(R.dimen.b)),
        )
        is ThinDividerUiBlock -> listOf(ThinDividerUiData(sidePadding = sidePadding(nestingLevel)))
        is ActionButtonUiBlock -> listOf(
            actionButtonUiBlockMapper.mapWidget(block, sidePadding = sidePadding(nestingLevel)),
        )
        is OldListItemUiBlock -> listOf(oldListItemUiBlockMapper.toListItemBlockUiData(block))
        is ListItemsGroupUiBlock -> mapGroup(block, nestingLevel, horizontalContentScrollEnabled)
        is SwitcherUiBlock -> listOf(mapSwitcher(block))
        is InfoTopicUiBlock -> listOf(
            InfoTopicUiData(
                title = block.title,
                text = block.description,
                paddingStart = sidePadding(nestingLevel),
                paddingEnd = sidePadding(nestingLevel),
            ),
        )
        is ImageUiBlock -> listOf(mapImage(block))
        is GalleryUiBlock.TileGalleryUiBlock -> listOf(
            TileGalleryBlockUiData(
                id = block.id,
                photos = block.imageUrls.mapIndexed { index, url ->
                    GalleryImageUiData.Tile(
                        imageUrl = url,
                        // The first photo leads the tiles as a wide one, the rest are squares.
                        shape = if (index == 0) {
                            GalleryImageUiData.Tile.Shape.Rectangle
                        } else {
                            GalleryImageUiData.Tile.Shape.Square
                        },
                        clickData = galleryClickData(block.imageUrls, url),
                    )
                },
            ),
        )
        is GalleryUiBlock.CarouselGalleryUiBlock -> listOf(
            CarouselGalleryBlockUiData(
                id = block.id,
                items = block.imageUrls.map { url ->
                    GalleryImageUiData.Carousel(
                        imageUrl = url,
                        clickData = galleryClickData(block.imageUrls, url),
                    )
                },
            ),
        )
        is BadgeActionUiBlock -> listOf(
            BadgeActionBlockUiData(
                id = block.id,
                title = block.title.toCharSequenceString(),
                arrowColor = parseColor(block.arrowColor),
                action = block.action,
            ),
        )
        is ChipActionUiBlock -> listOf(mapChip(block))
        is ChipsGroupUiBlock -> listOf(
            BadgesBlockUiData(
                id = block.id,
                badges = block.chips.filterIsInstance<ChipActionUiBlock>().map(::mapChip),
                alignment = block.alignment,
                horizontalPadding = block.sidePadding,
            ),
        )
        is FaqUiBlock -> faqUiDataMapper.buildFaqItems(block)
        is PromoBannerUiBlock -> listOf(
            promoBannerUiBlockMapper.map(block, horizontalContentScrollEnabled),
        )
        is FuelLevelUiBlock -> listOf(fuelLevelUiMapper.mapFuelLevel(block))
        is SduiListItemUiBlock -> listOf(listItemUiBlockMapper.toListItemUiData(block))
        is SduiListItemGroupUiBlock -> listOf(listItemUiBlockMapper.toListItemGroupUiData(block))
        is InsuranceExpandedUiBlock -> listOf(InsuranceExpandedUiData(block))
        else -> emptyList()
    }

    private fun sidePadding(nestingLevel: Int) = if (nestingLevel == 0) Spaces.space20 else 0

    /**
     * The title (when given) comes first; list rows of the group take its compact style.
     */
    private fun mapGroup(
        group: ListItemsGroupUiBlock,
        nestingLevel: Int,
        horizontalContentScrollEnabled: Boolean = true,
    ): List<UiData> = buildList {
        if (group.title.isNotBlank()) {
            add(
                InfoTopicUiData(
                    title = group.title,
                    text = group.additionalSubtitle?.text.orEmpty(),
                    paddingStart = sidePadding(nestingLevel),
                    paddingEnd = sidePadding(nestingLevel),
                ),
            )
        }
        group.blocks.forEach { child ->
            if (child is OldListItemUiBlock) {
                add(
                    oldListItemUiBlockMapper.toListItemBlockUiData(
                        block = child,
                        useCompactStyle = group.useCompactStyle,
                    ),
                )
            } else {
                addAll(mapBlock(child, nestingLevel + 1, horizontalContentScrollEnabled))
            }
        }
    }

    private fun mapSwitcher(block: SwitcherUiBlock) = SwitchItemWidgetUiData(
        switchItemUiData = SwitchItemUiData(
            id = block.id,
            baseData = BaseListItemUiData(
                title = ListText(block.title.toCharSequenceString()),
                subTitle = ListText(block.subTitle.toCharSequenceString()),
                section = sectionMapper.toListSection(block.background),
            ),
            switched = block.isSwitched,
            enabled = block.isClickable,
            clickData = ClickData(id = block.actionId, payload = block),
        ),
        subTitleClickData = null,
    )

    private fun mapImage(block: ImageUiBlock) = ImageBlockUiData(
        id = block.id,
        url = block.url,
        width = block.size.width,
        height = block.size.height,
        gravity = when (block.position) {
            ImageUiBlock.Position.LEFT -> Gravity.START
            ImageUiBlock.Position.RIGHT -> Gravity.END
            ImageUiBlock.Position.CENTER -> Gravity.CENTER_HORIZONTAL
        },
    )

    private fun mapChip(block: ChipActionUiBlock) = ChipActionBlockUiData(
        id = block.id,
        title = block.title.toCharSequenceString(),
        icon = block.iconUrl.takeIf(String::isNotBlank)?.let { ComponentIcon.Image.Url(it) },
        backgroundColor = block.backgroundColor?.let(::parseColor),
        arrowColor = block.arrowColor?.let(::parseColor),
        action = block.action,
    )

    /**
     * A click on a photo carries every photo of the block and the one tapped, for the gallery.
     */
    private fun galleryClickData(urls: List<String>, selected: String) =
        ClickData(id = selected, payload = GalleryImagePayload(urls, selected))

    /**
     * Server colours come as "#RRGGBB" or "#AARRGGBB"; a blank or malformed one gives no colour.
     */
    private fun parseColor(value: String): Int? =
        runCatching { Color.parseColor(value) }.getOrNull()
}
