/*
 * Converts optimized list-item UI blocks and their groups into compose UI data for the design
 * system. mapGroup sends each item through mapItem, which builds the size, style, icon, left and
 * right configuration, component state and action from the private helpers. Colors come from
 * per-state lists through mapColors. Control states are delegated to the injected
 * ComponentStateUiMapper. Absent optional input becomes null, an empty string or a style default
 * rather than an error.
 */
package ru.belnolor.components.presentation.mapper.delikit_optimized

import ru.belnolor.common.domain.entity.ControlUiBlockAction
import ru.belnolor.common.domain.entity.delikit_optimized.BadgeData
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlColorsData
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlData
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlState
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.ListItemOptimizedGroupUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.ListItemOptimizedUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.SizeListItemUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.StyleListItemUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.compose.SDUIAction
import ru.belnolor.design_system.components.badge.ComponentBadgeData
import ru.belnolor.design_system.components.badge.ComponentBadgeUiData
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.components.switch_component.SwitchData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemComposeSize
import ru.belnolor.design_system.compose.list_item.ListItemComposeStyle
import ru.belnolor.design_system.compose.list_item.ListItemComposeUiData
import ru.belnolor.design_system.compose.list_item.ListItemGroupComposeUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.extensions.orZero

/**
 * Holds no state besides the injected ComponentStateUiMapper, which is used only to map the
 * control state.
 */
class ListItemUiBlockMapper(
    private val componentStateMapper: ComponentStateUiMapper
) {
    /**
     * The badge title is converted to CharSequenceString; the icon URLs and background color pass
     * through unchanged.
     */
    private fun mapBadge(badge: BadgeData) = ComponentBadgeUiData(
        ComponentBadgeData(
            toCharSequenceString(badge.title),
            badge.iconStartUrl,
            badge.iconEndUrl,
            backgroundColor = badge.backgroundColor
        )
    )

    /**
     * A Normal entry is required; without it the whole result is null. Missing Disabled or Pressed
     * colors fall back to the Normal color, and the first entry for each state wins. For example,
     * [Normal=5, Normal=7] gives 5 for all three states.
     */
    private fun mapColors(colors: List<ControlColorsData>): ColorParams? {
        val enabledColor = colors.firstOrNull { it.state == ControlState.Normal }?.value
            ?: return null
        val disabledColor = colors.firstOrNull { it.state == ControlState.Disabled }?.value
        val pressedColor = colors.firstOrNull { it.state == ControlState.Pressed }?.value
        return ColorParams(
            enabledIconColorResId = enabledColor,
            disabledIconColorResId = disabledColor ?: enabledColor,
            pressedIconColorResId = pressedColor ?: enabledColor
        )
    }

    /**
     * Only Drawable and Url icons are mapped; null or any other Icon subtype gives null.
     */
    private fun mapIcon(icon: ControlData.Icon?) = when (icon) {
        is ControlData.Icon.Drawable -> ComponentIcon.Image.Drawable(icon.resId)
        is ControlData.Icon.Url -> ComponentIcon.Image.Url(icon.url)
        else -> null
    }

    /**
     * A null configuration yields an empty title and counter, with no subtitle or badge. Counter
     * and notification appear only when above zero: counter 3 becomes "3", while 0 or null becomes
     * an empty string.
     */
    private fun mapLeftConfiguration(configuration: ListItemLeftConfigurationData?) =
        ListItemComposeUiData.LeftConfiguration(
            title = configuration?.title.orEmpty(),
            counter = orZero(configuration?.counter)
                .takeIf { it > 0 }
                ?.toString()
                .orEmpty(),
            subtitle = configuration
                ?.subtitle
                ?.let(::mapSubtitle),
            badge = orZero(configuration?.notification)
                .takeIf { it > 0 }
                ?.let { BadgeNotificationData(it) }
        )

    private fun mapSize(size: SizeListItemUiBlock): ListItemComposeSize = when (size) {
        SizeListItemUiBlock.Big -> ListItemComposeSize.Big
        SizeListItemUiBlock.Medium -> ListItemComposeSize.Medium
        SizeListItemUiBlock.Small -> ListItemComposeSize.Small
    }

    /**
     * End icon colors come only from a TextIcon right configuration. Invert style uses the Invert
     * defaults, and any other style uses Main; each fills a missing background or divider color
     * with its own default.
     */
    private fun mapStyle(uiBlock: ListItemOptimizedUiBlock): ListItemComposeStyle = (uiBlock
        .rightConfigurationData as? ListItemRightConfigurationData.TextIcon)
        ?.icon
        ?.colorStates
        ?.let { mapColors(it) }
        .let { endIconColor ->
            val startIconColor = uiBlock.leftIcon?.colorStates?.let { mapColors(it) }
            val backgroundColor = mapColors(uiBlock.backgroundColors)
            // Both values are read from backgroundColors, so either both fall back to the style
            // defaults or neither does.
            val dividerColor = mapColors(uiBlock.backgroundColors)
            return@let if (uiBlock.style == StyleListItemUiBlock.Invert) {
                ListItemComposeStyle.Invert(
                    startIconColors = startIconColor,
                    endIconColors = endIconColor,
                    backgroundColor = backgroundColor ?: ListItemComposeStyle.Invert.defaultBackgroundColor,
                    dividerColor = dividerColor ?: ListItemComposeStyle.Invert.defaultDividerColor
                )
            } else {
                ListItemComposeStyle.Main(
                    startIconColors = startIconColor,
                    endIconColors = endIconColor,
                    backgroundColor = backgroundColor ?: ListItemComposeStyle.Main.defaultBackgroundColor,
                    dividerColor = dividerColor ?: ListItemComposeStyle.Main.defaultDividerColor
                )
            }
        }


    /**
     * Switch data carries over isOn and isEnabled; a null configuration or any other type gives no
     * right configuration.
     */
    private fun mapRightConfiguration(configuration: ListItemRightConfigurationData?) = when (configuration) {
        is ListItemRightConfigurationData.TextIcon -> ListItemComposeUiData.RightConfiguration.TextIcon(
            icon = mapIcon(configuration.icon),
            title = configuration.title,
            subtitle = configuration.subtitle
        )

        is ListItemRightConfigurationData.Switch -> ListItemComposeUiData.RightConfiguration.Switch(
            switchData = SwitchData(
                isOn = configuration.data.isOn,
                enabled = configuration.data.isEnabled
            )
        )

        else -> null
    }

    /**
     * The icon URL is wrapped as given, and every badge is mapped in order through mapBadge.
     */
    private fun mapSubtitle(subtitleModel: ListItemLeftConfigurationData.ListItemLeftSubtitle) =
        ListItemComposeUiData.LeftConfiguration.Subtitle(
            title = subtitleModel.text,
            iconUrl = ComponentIcon.Image.Url(subtitleModel.iconUrl),
            badges = subtitleModel.badges.map(::mapBadge)
        )

    /**
     * A null action gives a null UiAction; any other action is wrapped in SDUIAction.
     */
    private fun mapAction(uiBlockAction: ControlUiBlockAction?): UiAction? = uiBlockAction?.let(::SDUIAction)

    /**
     * The border radius is fixed at 20 for every group, and items keep their order.
     */
    fun mapGroup(groupUiBlock: ListItemOptimizedGroupUiBlock) = ListItemGroupComposeUiData(
        id = groupUiBlock.id,
        items = groupUiBlock.items.map { mapItem(it) },
        borderRadius = 20
    )

    /**
     * The id is the block's toString() text, so it depends on how the block type renders itself.
     */
    fun mapItem(uiBlock: ListItemOptimizedUiBlock) = ListItemComposeUiData(
        id = uiBlock.toString(),
        size = mapSize(uiBlock.size),
        style = mapStyle(uiBlock),
        iconStart = mapIcon(uiBlock.leftIcon),
        leftConfiguration = mapLeftConfiguration(uiBlock.leftConfigurationData),
        rightConfiguration = mapRightConfiguration(uiBlock.rightConfigurationData),
        componentState = componentStateMapper.mapState(uiBlock.state),
        uiAction = mapAction(uiBlock.controlUiBlockAction)
    )
}
