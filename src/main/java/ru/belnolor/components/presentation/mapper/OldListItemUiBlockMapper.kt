/*
 * Converts an OldListItemUiBlock into a ListItemBlockUiData wrapping one OldListItemUiData.
 * toListItemBlockUiData, the public entry, combines several parts: the left-side base data from
 * toListItemUiData, the right-side title, subtitle and icon from toListParam, click data, and a
 * click area chosen by the block type. Icons of both BlockIcon kinds keep their URL or resource
 * and their size. Backgrounds go through SectionMapper and badges through BadgeUiMapper.
 */
package ru.belnolor.components.presentation.mapper

import android.content.res.ColorStateList
import ru.belnolor.common.domain.entity.BlockIcon
import ru.belnolor.common.domain.entity.OldListItemUiBlock
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ListItemBlockUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItemClickArea
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

@Deprecated("")
class OldListItemUiBlockMapper(
    private val resourceManager: ResourceManager,
    private val sectionMapper: SectionMapper,
    private val badgeUiMapper: BadgeUiMapper,
) {

    private fun toIcon(blockIcon: BlockIcon): Icon = when (blockIcon) {
        is BlockIcon.Url -> {
            Icon.Url(
                url = blockIcon.url,
                width = blockIcon.width,
                height = blockIcon.height,
            )
        }
        is BlockIcon.Drawable -> {
            Icon.Drawable(
                resId = blockIcon.resId,
                width = blockIcon.width,
                height = blockIcon.height,
            )
        }
    }

    /**
     * Compact style replaces the block's title style and gives the subtitle a fixed style;
     * otherwise the title keeps block.titleStyle and the subtitle gets no style. Padding is 20 on
     * both sides in either case. Subtitle badges keep only Badge entries, and a null badge list
     * gives no badges.
     */
    private fun toListItemUiData(
        block: OldListItemUiBlock,
        useCompactStyle: Boolean,
        badgeSecondaryData: BadgeUiData?,
    ) = BaseListItemUiData(
        title = ListText(
            text = block.title.toCharSequenceString(),
            style = if (useCompactStyle) R.style.b else block.titleStyle,
        ),
        subTitle = ListText(
            text = block.subTitle.toCharSequenceString(),
            style = if (useCompactStyle) R.style.f else null,
        ),
        subTitleIcon = ListIcon(block.subTitleIcon?.let(::toIcon)),
        subTitleBadges = badgeUiMapper.mapBadgeGroup(block.badgesSubtitleData.orEmpty().filterIsInstance<Badge>()),
        leftIcon = ListIcon(block.leftIcon?.let(::toIcon)),
        section = sectionMapper.toListSection(block.background),
        badgeSecondary = badgeSecondaryData,
        minHeight = block.minHeight,
        paddingStart = Spaces.space20,
        paddingEnd = Spaces.space20,
        useCompactStyle = useCompactStyle,
        additionalPayload = block.additionalPayload,
    )

    /**
     * A List type makes the whole item clickable. A Title type limits the click area to a
     * background with 10 horizontal and no vertical padding.
     */
    private fun toClickArea(block: OldListItemUiBlock): IconListItemClickArea {
        return when (val type = block.type) {
            is OldListItemUiBlock.Type.List -> {
                IconListItemClickArea.All
            }
            is OldListItemUiBlock.Type.Title -> {
                IconListItemClickArea.Params(
                    backgroundId = R.drawable.h,
                    paddingHorizontal = Spaces.space10,
                    paddingVertical = 0,
                )
            }
        }
    }

    private fun toListParam(block: OldListItemUiBlock): OldListItemUiData.ListParam {
        val title = ListText(text = block.rightTitle.toCharSequenceString())
        val subtitle = ListText(text = block.rightSubTitle.toCharSequenceString())
        // The right icon tint falls back to a resource color when there is no right icon or it has
        // no color. So the ListIcon always carries a tint, even with a null icon.
        val iconTintColor = block.rightIcon?.color
            ?: resourceManager.getColor(R.color.l)
        val icon = ListIcon(
            icon = block.rightIcon?.let(::toIcon),
            color = ColorStateList.valueOf(iconTintColor),
        )
        return OldListItemUiData.ListParam(
            title = title,
            subTitle = subtitle,
            icon = icon,
        )
    }

    /**
     * An explicit clickData wins. Otherwise one is built from block.action, using its string form
     * as the id, and the item has no click data when both are null. The secondary badge is mapped
     * only when the block has one.
     */
    fun toListItemBlockUiData(
        block: OldListItemUiBlock,
        clickData: ClickData? = null,
        useCompactStyle: Boolean = false,
    ): ListItemBlockUiData {
        val badgeSecondaryData = block.badgeSecondaryData?.let(badgeUiMapper::mapBadge)
        return ListItemBlockUiData(
            data = OldListItemUiData(
                id = block.id,
                baseData = toListItemUiData(block, useCompactStyle, badgeSecondaryData),
                param = toListParam(block),
                clickData = clickData
                    ?: block.action?.let { ClickData(id = it.toString(), payload = it) },
                clickArea = toClickArea(block),
            ),
        )
    }
}
