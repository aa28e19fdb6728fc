/*
 * Turns a domain ListItemUiBlock into a ListItemBlockUiData that wraps one ListItemUiData. The
 * block's left-side title, subtitle and icon fill the base data, and its right-side title,
 * subtitle and icon fill the ListParam. Block icons are converted through toIcon, and the
 * background is converted through SectionMapper. The compact flag swaps in fixed compact text
 * styles, and the block type picks the click area. A ClickData passed in by the caller overrides
 * one built from the block's action.
 */
package ru.belnolor.components.presentation.mapper

import android.content.res.ColorStateList
import ru.belnolor.common.domain.entity.BlockIcon
import ru.belnolor.common.domain.entity.ListItemUiBlock
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ListItemBlockUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListItemUiData
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.button.ActionButtonBubble
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItemClickArea
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

class ListItemUiBlockMapper(
    private val resourceManager: ResourceManager,
    private val sectionMapper: SectionMapper,
) {

    /**
     * Both icon kinds carry their color and background color across unchanged, and the when must
     * list every BlockIcon kind to compile.
     */
    private fun toIcon(icon: BlockIcon): Icon = when (icon) {
        is BlockIcon.Url -> Icon.Url(icon.url, color = icon.color, backgroundColor = icon.backgroundColor)
        is BlockIcon.Drawable -> Icon.Drawable(icon.drawableRes, color = icon.color, backgroundColor = icon.backgroundColor)
    }

    /**
     * In compact mode the title and subtitle take fixed compact styles; otherwise the title keeps
     * block.titleStyle and the subtitle gets a null style. The right icon's tint falls back to the
     * list_item_icon_tint color when that icon has no tint or is missing. A non-null clickData
     * argument wins; otherwise a block action becomes a ClickData whose id is the action's
     * toString(), and with neither the row gets null.
     */
    fun map(
        block: ListItemUiBlock,
        clickData: ClickData? = null,
        useCompactStyle: Boolean = false,
        badgeData: ActionButtonBubble? = null,
    ) = ListItemBlockUiData(
        ListItemUiData(
            id = block.id,
            baseData = BaseListItemUiData(
                title = ListText(
                    title = block.title.toCharSequenceString(),
                    styleResId = if (useCompactStyle) R.style.CompactListTitle else block.titleStyle,
                ),
                subTitle = ListText(
                    title = block.subTitle.toCharSequenceString(),
                    styleResId = if (useCompactStyle) R.style.CompactListSubtitle else null,
                ),
                leftIcon = ListIcon(
                    icon = block.leftIcon?.let(::toIcon)
                ),
                minHeight = block.minHeight,
                paddingTop = Spaces.verticalPadding,
                paddingBottom = Spaces.verticalPadding,
                background = sectionMapper.map(block.background),
                useCompactStyle = useCompactStyle,
                badgeData = badgeData,
            ),
            param = ListItemUiData.ListParam(
                title = ListText(
                    title = block.rightTitle.toCharSequenceString(),
                ),
                subTitle = ListText(
                    title = block.rightSubTitle.toCharSequenceString(),
                ),
                icon = ListIcon(
                    icon = block.rightIcon?.let(::toIcon),
                    iconTint = ColorStateList.valueOf(
                        block.rightIcon?.tintColor ?: resourceManager.getColor(R.color.list_item_icon_tint)
                    )
                ),
            ),
            clickArea = when (val type = block.type) {
                is ListItemUiBlock.Type.List -> IconListItemClickArea.All
                is ListItemUiBlock.Type.Title -> {
                    // A Title block limits clicks to a parameter area drawn with the title icon at
                    // Spaces.iconSize, while a List block keeps the whole row clickable.
                    IconListItemClickArea.Params(
                        drawableRes = R.drawable.ic_list_item_title,
                        0,
                        drawableSize = Spaces.iconSize,
                    )
                }
            },
            clickData = clickData ?: block.action?.let { ClickData(id = it.toString(), data = it) },
        ),
    )
}
