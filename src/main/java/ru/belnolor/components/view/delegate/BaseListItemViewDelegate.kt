/*
 * Extension functions that copy list item UI data onto ListItem and IconListItem views.
 * bindListItem is the entry point for OldListItemUiData. It runs bindBaseListItem for the shared
 * title, subtitle, icon, badge and section fields, then bindListParam for the right-hand parameter
 * block, then sets up click handling. Every setter runs on every bind, with text colors reset to
 * null, so a recycled view keeps nothing from an earlier item. Badge groups are placed in new
 * Compose views on each bind, or cleared when absent.
 */
package ru.belnolor.components.view.delegate

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.compose.ui.platform.ComposeView
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.deli_ui_kit.list_item.ListItem
import ru.belnolor.deli_ui_kit.list_item.ListItemBadgePosition
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItem
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItemClickArea
import ru.belnolor.design_system.compose.bade_group.BadgeGroup
import ru.belnolor.design_system.compose.bade_group.BadgeGroupComposeView
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.extensions.buildText
import ru.belnolor.util.android.utils.recycler.ClickData

internal fun IconListItem.bindListItem(
    data: OldListItemUiData,
    clickAction: (ClickData) -> Unit
) {
    bindBaseListItem(data.baseData)
    bindListParam(data.param)
    // The listener is always installed but does nothing when clickData is null.
    setThrottledClickListener { data.clickData?.let { clickAction(it) } }
    // Missing click data forces the None click area. Otherwise the item's own area is used,
    // falling back to None when it is unset.
    setClickArea(
        when {
            data.clickData == null -> IconListItemClickArea.None
            else -> (data.clickArea ?: IconListItemClickArea.None)
        }
    )
    setSecondaryBadge(data.baseData.badgeSecondary)
}

@Suppress("LongMethod", "ComplexMethod")
fun ListItem.bindBaseListItem(data: BaseListItemUiData) {
    // Compact style forces size60. Otherwise the item's own minHeight is used, defaulting to
    // size64.
    minHeight = when {
        data.useCompactStyle -> Sizes.size60
        else -> data.minHeight ?: Sizes.size64
    }
    // Only start and end padding come from the data, and top and bottom keep the view's current
    // values.
    setPadding(data.paddingStart, paddingTop, data.paddingEnd, paddingBottom)
    // Compact style uses space12. Otherwise the item's paddingVertical is used, and when that is
    // null the choice depends on the minHeight just set. At size32 or less it uses space8, and
    // above that space14.
    setPrimaryInfoVerticalPadding(
        when {
            data.useCompactStyle -> Spaces.space12
            else -> data.paddingVertical ?: when {
                minHeight <= Sizes.size32 -> Spaces.space8
                else -> Spaces.space14
            }
        }
    )
    setTitleStyle(data.title.style)
    // Title and link colors are reset to null before the text is set, so colors from a previously
    // bound item do not carry over.
    setTitleColor(null)
    setTitleLinkColor(null)
    // A text component, built into text with buildText, takes priority over the plain text value.
    // Its allowHtml flag likewise overrides the title's own flag.
    setTitleText(
        data.title.textComponent?.let { buildText(it, context) }
            ?: data.title.text.value,
        data.title.textComponent?.allowHtml
            ?: data.title.allowHtml
    )
    setTitleSecondaryText(data.titleSecondary.value)
    setSubTitleStyle(data.subTitle.style)
    setSubTitleColor(null)
    setSubTitleLinkColor(null)
    setSubTitleText(
        data.subTitle.textComponent?.let { buildText(it, context) }
            ?: data.subTitle.text.value,
        data.subTitle.textComponent?.allowHtml
            ?: data.subTitle.allowHtml
    )
    setSubTitleIcon(data.subTitleIcon.icon)
    setLeftIcon(data.leftIcon.icon)
    setLeftIconColor(data.leftIcon.color)
    // badges
    setPrimaryBadge(data.badgePrimary)
    bindBadges(data.titleBadges, ListItemBadgePosition.TitlePrimary)
    bindBadges(data.subTitleBadges, ListItemBadgePosition.SubTitlePrimary)
    bindBadges(data.badges, ListItemBadgePosition.ExternalEnd)
    // The compact flag is passed along so that in compact style the section draws no strokes.
    bindSection(data.section, data.useCompactStyle)
}

@Suppress("LongMethod", "ComplexMethod")
internal fun IconListItem.bindListParam(param: OldListItemUiData.ListParam) {
    setSecondaryViewVerticalBias(param.verticalBias.value)
    setParamTitleStyle(param.title.style)
    setParamTitleColor(null)
    // Uses the same precedence as the title: the built text component first, the plain text
    // otherwise. No HTML flag is passed for parameter texts.
    setParamTitle(
        param.title.textComponent?.let { buildText(it, context) }
            ?: param.title.text.value
    )
    setParamSubTitleStyle(param.subTitle.style)
    setParamSubTitleColor(null)
    setParamSubTitle(
        param.subTitle.textComponent?.let { buildText(it, context) }
            ?: param.subTitle.text.value
    )
    setRightIcon(param.icon.icon)
    setRightIconColor(param.icon.color)
    setStartMarginIcon(param.iconMarginStart)
}

internal fun ListItem.bindSection(
    section: ListSection,
    useCompactStyle: Boolean = false
) {
    setSection(section.section)
    // Compact style uses the section's background, or the section_background color when that is
    // null, with both strokes transparent. Otherwise the section's three colors are passed on
    // unchanged.
    val (background, strokeOuter, strokeInner) = when {
        useCompactStyle -> Triple(
            section.background ?: ColorStateList.valueOf(context.getColor(R.color.section_background)),
            ColorStateList.valueOf(Color.TRANSPARENT),
            ColorStateList.valueOf(Color.TRANSPARENT),
        )
        else -> Triple(
            section.background,
            section.strokeOuter,
            section.strokeInner
        )
    }
    setSectionColors(
        sectionBackgroundColor = background,
        sectionOuterStrokeColor = strokeOuter,
        sectionInnerStrokeColor = strokeInner
    )
}

internal fun ListItem.bindBadges(badges: BadgeGroupUiData?, position: ListItemBadgePosition) {
    if (badges != null) {
        // A new BadgeGroupComposeView is created on every call and set at the given position. Null
        // data clears that position instead.
        val composeView = BadgeGroupComposeView(context)
        composeView.setData(badges)
        setBadgesView(composeView, position)
    } else {
        clearBadges(position)
    }
}

/**
 * Unlike bindBadges, this builds a plain ComposeView that wraps BadgeGroup in AppTheme itself, and
 * it always targets the ExternalEnd position.
 */
internal fun IconListItem.setBadges(badges: BadgeGroupUiData?) {
    if (badges != null) {
        val badgeView = ComposeView(context)
        badgeView.setContent {
            AppTheme {
                BadgeGroup(badges)
            }
        }
        setBadgesView(badgeView, ListItemBadgePosition.ExternalEnd)
    } else {
        clearBadges(ListItemBadgePosition.ExternalEnd)
    }
}
