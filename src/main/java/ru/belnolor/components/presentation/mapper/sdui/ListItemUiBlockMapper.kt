/*
 * Turns a server-driven list item block, or a group of such blocks, into the design-system
 * ListItemUiData that the Compose list item draws. toListItemUiData is the single-item path: it
 * hands size, style, start icon, left and right configuration, state and action each to a private
 * helper. State mapping goes to ComponentStateUiMapper and subtitle badges to BadgeUiMapper.
 * Groups reuse the single-item path. No state is kept between calls apart from the two injected
 * mappers.
 */
package ru.belnolor.components.presentation.mapper.sdui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.ToggleType
import ru.belnolor.common.domain.entity.sdui.common.ControlColors
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon
import ru.belnolor.common.domain.entity.sdui.common.ControlState
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemGroupUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SizeListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.StyleListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.compose.ControlUiAction
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.core_entity.entity.deli_kit.components.badge.Badge
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemSize
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemStyle.Companion.withLegacyColorParams
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.extensions.orZeroInt

class ListItemUiBlockMapper(
    private val componentStateMapper: ComponentStateUiMapper,
    private val badgeMapper: BadgeUiMapper,
) {
    /**
     * The id is the block's toString(), so two blocks with the same string form get the same id.
     * contentPadding defaults to zero, which is what group items receive.
     */
    fun toListItemUiData(
        uiBlock: SduiListItemUiBlock,
        contentPadding: Dp = 0.dp,
    ) = ListItemUiData(
        id = uiBlock.toString(),
        size = toSize(uiBlock.size),
        style = toStyle(uiBlock),
        iconStart = toComponentIcon(uiBlock.leftIcon),
        leftConfiguration = toLeftConfiguration(uiBlock.leftConfigurationData),
        rightConfiguration = toRightConfiguration(uiBlock.rightConfigurationData),
        componentState = componentStateMapper.mapState(uiBlock.state),
        uiAction = toUiAction(uiBlock.controlUiBlockAction),
        contentPadding = contentPadding,
    )

    /**
     * Each item is mapped with the default zero padding, while the group as a whole gets a fixed
     * 20 dp.
     */
    fun toListItemGroupUiData(
        groupUiBlock: SduiListItemGroupUiBlock,
    ) = ListItemGroupUiData(
        id = groupUiBlock.id,
        items = groupUiBlock.items.map { toListItemUiData(uiBlock = it) },
        contentPadding = 20.dp,
    )

    /**
     * This when is an expression with no else branch, so the compiler makes it cover every size
     * value. A new size therefore needs a branch here.
     */
    private fun toSize(
        size: SizeListItemUiBlock,
    ): ListItemSize = when (size) {
        SizeListItemUiBlock.Big -> ListItemSize.Big
        SizeListItemUiBlock.Medium -> ListItemSize.Medium
        SizeListItemUiBlock.Small -> ListItemSize.Small
    }

    private fun toStyle(
        uiBlock: SduiListItemUiBlock
    ): ListItemStyle {
        // End icon colors are read only when the right side is a TextIcon. Any other right side,
        // or a missing icon or colorStates, leaves them null.
        val secondColors = (uiBlock.rightConfigurationData as? ListItemRightConfigurationData.TextIcon)
            ?.icon?.colorStates?.let { colors ->
                toColorParams(colors)
            }
        val firstColors = uiBlock.leftIcon?.colorStates?.let { colors ->
            toColorParams(colors)
        }
        val fourthColors = toColorParams(uiBlock.backgroundColors)
        val thirdColors = toColorParams(colors = uiBlock.backgroundColors)

        // Any style other than Invert falls back to Main.
        return when (uiBlock.style) {
            StyleListItemUiBlock.Invert -> {
                // The lambdas capture ColorParams computed once above, so they return the same
                // objects however often they are called.
                ListItemStyle.Invert.withLegacyColorParams(
                    startIconColor = { firstColors },
                    endIconColor = { secondColors },
                    backgroundColor = { thirdColors },
                    dividerColor = { fourthColors }
                )
            }

            else -> {
                ListItemStyle.Main.withLegacyColorParams(
                    startIconColor = { firstColors },
                    endIconColor = { secondColors },
                    backgroundColor = { thirdColors },
                    dividerColor = { fourthColors }
                )
            }
        }
    }

    /**
     * A null configuration yields an empty title, an empty counter, no subtitle and no badge. The
     * counter is shown only when it is positive: 3 becomes "3", while 0 or null becomes "". The
     * notification badge follows the same rule, so a notification of 0 shows no badge.
     */
    private fun toLeftConfiguration(
        configuration: ListItemLeftConfigurationData?,
    ) = ListItemUiData.LeftConfiguration(
        title = configuration?.title.orEmpty(),
        counter = configuration?.counter?.orZeroInt()?.takeIf { it > 0 }?.toString() ?: "",
        subtitle = configuration?.subtitle?.let { toSubtitle(it) },
        badge = configuration?.notification?.orZeroInt()?.takeIf { it > 0 }?.let {
            BadgeNotificationData.Counter(count = it)
        }
    )

    /**
     * The subtitle icon is always built as a URL image from iconUrl. Only Badge instances in the
     * badge list reach the badge mapper; other entries are dropped.
     */
    private fun toSubtitle(
        subtitleModel: ListItemLeftConfigurationData.ListItemLeftSubtitle
    ) = ListItemUiData.LeftConfiguration.Subtitle(
        text = subtitleModel.text,
        icon = ComponentIcon.Image.Url(subtitleModel.iconUrl),
        badges = badgeMapper.mapBadgeGroup(subtitleModel.badges.filterIsInstance<Badge>())
    )

    /**
     * Only TextIcon and Toggle produce a right side. A null configuration or any other subtype
     * gives no right content.
     */
    private fun toRightConfiguration(
        configuration: ListItemRightConfigurationData?,
    ): ListItemUiData.RightConfiguration? = when (configuration) {
        is ListItemRightConfigurationData.TextIcon -> {
            ListItemUiData.RightConfiguration.TextIcon(
                icon = toComponentIcon(configuration.icon),
                title = configuration.title,
                subtitle = configuration.subtitle
            )
        }

        is ListItemRightConfigurationData.Toggle -> toToggleConfiguration(configuration)

        else -> null
    }

    /**
     * Drawable icons map to their resource id and Url icons to their URL. Null or any other icon
     * type gives null.
     */
    private fun toComponentIcon(
        icon: ControlIcon?,
    ): ComponentIcon.Image? = when(icon) {
        is ControlIcon.Drawable -> {
            ComponentIcon.Image.Drawable(icon.resId)
        }

        is ControlIcon.Url -> {
            ComponentIcon.Image.Url(icon.url)
        }

        else -> null
    }

    /**
     * A NORMAL entry is required; without one the whole result is null. DISABLED and PRESSED fall
     * back to the NORMAL value. For example, [NORMAL=a, PRESSED=b] gives default a, disabled a and
     * pressed b. find takes the first match, so if a state appears twice the first entry wins.
     */
    private fun toColorParams(
        colors: List<ControlColors>
    ): ColorParams? {
        val default = colors.find {
            it.state == ControlState.NORMAL
        } ?: return null

        val disabled = colors.find {
            it.state == ControlState.DISABLED
        }

        val pressed = colors.find {
            it.state == ControlState.PRESSED
        }

        return ColorParams(
            defaultColor = default.value,
            disabledColor = disabled?.value ?: default.value,
            pressedDefaultColor = pressed?.value ?: default.value
        )
    }

    /**
     * All three toggle types share the same data mapping, with isSelected becoming isChecked; only
     * the wrapper type differs. The when has no else branch, so it must cover every ToggleType.
     */
    private fun toToggleConfiguration(
        configuration: ListItemRightConfigurationData.Toggle
    ): ListItemUiData.RightConfiguration {
        return when (configuration.type) {
            is ToggleType.Switch -> {
                ListItemUiData.RightConfiguration.Switch(
                    data = ToggleControlData(
                        isEnabled = configuration.data.isEnabled,
                        isChecked = configuration.data.isSelected
                    )
                )
            }

            is ToggleType.RadioButton -> {
                ListItemUiData.RightConfiguration.RadioButton(
                    data = ToggleControlData(
                        isEnabled = configuration.data.isEnabled,
                        isChecked = configuration.data.isSelected
                    )
                )
            }

            is ToggleType.Checkbox -> {
                ListItemUiData.RightConfiguration.Checkbox(
                    data = ToggleControlData(
                        isEnabled = configuration.data.isEnabled,
                        isChecked = configuration.data.isSelected
                    )
                )
            }
        }
    }

    /**
     * A null block action gives no UiAction. Otherwise the action is wrapped unchanged in
     * ControlUiAction.
     */
    private fun toUiAction(
        uiBlockAction: ControlUiBlockAction?
    ): UiAction? = uiBlockAction?.let { ControlUiAction(it) }
}
