/*
 * Turns core ListItem models, taken from SduiListItem entries or SduiListItemGroup entries
 * together with an optional SduiListItemAction, into design-system ListItemUiData. mapListItem is
 * the central path, and mapGroup and mapSduiListItem delegate to it. It resolves the action first
 * and passes whether that action is a Tap to the right-side mapping, so action resolution must
 * happen before the right configuration is built. Colors go through ColorStatesUiMapper, icons
 * through IconUiMapper and badges through BadgeUiMapper.
 */
package ru.belnolor.components.presentation.mapper.sdui

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.ToggleType
import ru.belnolor.components.R
import ru.belnolor.components.compose.ControlUiAction
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItem
import ru.belnolor.core_entity.entity.sdui.SduiListItem
import ru.belnolor.core_entity.entity.sdui.SduiListItemGroup
import ru.belnolor.core_entity.entity.sdui.action.SduiListItemAction
import ru.belnolor.design_system.components.badge_notification.BadgeNotificationData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.list_item.ListItemGroupUiData
import ru.belnolor.design_system.compose.list_item.ListItemSize
import ru.belnolor.design_system.compose.list_item.ListItemStyle
import ru.belnolor.design_system.compose.list_item.ListItemStyle.Companion.withLegacyColorParams
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.design_system.compose.toggle.ToggleControlData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt

class ListItemUiMapper(
    private val colorStatesMapper: ColorStatesUiMapper,
    private val iconMapper: IconUiMapper,
    private val badgeMapper: BadgeUiMapper,
) {

    /**
     * A null configuration gives an empty title and counter, no subtitle and no badge. Counter and
     * notification appear only when positive: a counter of 5 shows "5", and 0 or null shows "".
     * The notification count is read from its value field.
     */
    private fun toLeftConfiguration(
        configuration: ListItem.Left?,
    ) = ListItemUiData.LeftConfiguration(
        title = configuration?.title.orEmpty(),
        counter = configuration?.counter?.orZeroInt()?.takeIf { it > 0 }?.toString() ?: "",
        subtitle = configuration?.subtitle?.let { toSubtitle(it) },
        badge = configuration?.notification?.value?.orZeroInt()?.takeIf { it > 0 }?.let {
            BadgeNotificationData.Counter(count = it)
        }
    )

    /**
     * Branch order decides the result. An ActionIcon always wins. Otherwise a tappable item shows
     * the tap drawable, which hides any Controller. A Controller is shown only when there is no
     * tap. Anything else gives no right content.
     */
    private fun toRightConfiguration(
        configuration: ListItem.Right?,
        configurationHasTap: Boolean,
    ): ListItemUiData.RightConfiguration? = when {

        configuration is ListItem.Right.ActionIcon -> {
            ListItemUiData.RightConfiguration.TextIcon(
                icon = configuration.icon?.let { iconMapper.mapIcon(it) },
                title = configuration.title ?: "",
                subtitle = configuration.subtitle ?: "",
            )
        }

        configurationHasTap -> {
            ListItemUiData.RightConfiguration.TextIcon(
                icon = ComponentIcon.Image.Drawable(R.drawable.ic_list_item_tap)
            )
        }

        configuration is ListItem.Right.Controller -> {
            toControllerConfiguration(configuration = configuration)
        }

        else -> null
    }

    /**
     * The icon and badges are optional. A null badges object or null items list gives null badges
     * rather than an empty group.
     */
    private fun toSubtitle(
        subtitleModel: ListItem.Left.Subtitle,
    ) = ListItemUiData.LeftConfiguration.Subtitle(
        text = subtitleModel.text,
        icon = subtitleModel.icon?.let { iconMapper.mapIcon(it) },
        badges = subtitleModel.badges?.items?.let { badgeMapper.mapBadgeGroup(it) },
    )

    /**
     * A null isDisabled means enabled, and a null isOn or isSelected means unchecked. This when is
     * an expression without else, so it must cover every Controller subtype.
     */
    private fun toControllerConfiguration(
        configuration: ListItem.Right.Controller
    ) = when (configuration) {
        is ListItem.Right.Controller.Switch -> {
            ListItemUiData.RightConfiguration.Switch(
                data = ToggleControlData(
                    isEnabled = !configuration.data.isDisabled.orFalse(),
                    isChecked = configuration.data.isOn.orFalse(),
                ),
            )
        }

        is ListItem.Right.Controller.Option -> {
            ListItemUiData.RightConfiguration.RadioButton(
                data = ToggleControlData(
                    isEnabled = !configuration.data.isDisabled.orFalse(),
                    isChecked = configuration.data.isSelected.orFalse(),
                ),
            )
        }
    }

    /**
     * Fully qualified names are needed because the core enum shares the ListItemSize name with the
     * design-system type imported here.
     */
    private fun toSize(
        size: ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemSize,
    ): ListItemSize = when (size) {
        ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemSize.BIG -> ListItemSize.Big
        ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemSize.MEDIUM -> ListItemSize.Medium
        ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemSize.SMALL -> ListItemSize.Small
    }

    /**
     * Unlike a precomputed version, these lambdas call the color mapper each time they run. No end
     * icon color is supplied.
     */
    private fun toStyle(
        ui: ListItem
    ): ListItemStyle = when (ui.style) {
        ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemStyle.MAIN -> {
            ListItemStyle.Main.withLegacyColorParams(
                startIconColor = { colorStatesMapper.mapColorParams(ui.icon?.colorStates) },
                dividerColor = { colorStatesMapper.mapColorParams(ui.dividerColorStates) },
                backgroundColor = { colorStatesMapper.mapColorParams(ui.backgroundColorStates) }
            )
        }

        ru.belnolor.core_entity.entity.deli_kit.components.list_item.ListItemStyle.INVERT -> {
            ListItemStyle.Invert.withLegacyColorParams(
                startIconColor = { colorStatesMapper.mapColorParams(ui.icon?.colorStates) },
                dividerColor = { colorStatesMapper.mapColorParams(ui.dividerColorStates) },
                backgroundColor = { colorStatesMapper.mapColorParams(ui.backgroundColorStates) }
            )
        }
    }

    /**
     * A Tap action wraps the SDUI action as is. A Switch action reports the current isOn of the
     * right side, but only when that side is a Switch controller; otherwise it reports false. Its
     * actionId may be null.
     */
    private fun toControlUiAction(
        listItemAction: SduiListItemAction,
        listItemRight: ListItem.Right?,
    ) = when (listItemAction) {
        is SduiListItemAction.Tap -> {
            ControlUiAction(
                blockAction = ControlUiBlockAction.Tap(
                    sduiAction = listItemAction.action
                )
            )
        }

        is SduiListItemAction.Switch -> {
            ControlUiAction(
                blockAction = ControlUiBlockAction.Toggle(
                    type = ToggleType.Switch,
                    isToggled = (listItemRight as? ListItem.Right.Controller.Switch)?.data?.isOn.orFalse(),
                    actionId = listItemAction.action?.actionId
                )
            )
        }
    }

    /**
     * The id is the group's toString(). Items are mapped with the default zero padding, and the
     * given padding applies to the group.
     */
    fun mapGroup(
        groupModule: SduiListItemGroup,
        contentPadding: Dp,
    ) = ListItemGroupUiData(
        id = groupModule.toString(),
        items = groupModule.items.map { mapListItem(ui = it.ui, action = it.action) },
        contentPadding = contentPadding
    )

    /**
     * Unlike group items, a single item receives the caller's padding itself.
     */
    fun mapSduiListItem(sduiListItem: SduiListItem, contentPadding: Dp) = mapListItem(
        ui = sduiListItem.ui,
        action = sduiListItem.action,
        contentPadding = contentPadding,
    )

    fun mapListItem(
        ui: ListItem,
        action: SduiListItemAction? = null,
        contentPadding: Dp = 0.dp,
    ): ListItemUiData {
        // A disabled item gets no action even when one is supplied.
        val uiAction = if (action != null && !ui.isDisabled)
            toControlUiAction(
                listItemAction = action,
                listItemRight = ui.right,
            )
        else null
        // hasTap is true only for a Tap action on an enabled item. A Switch action or a missing
        // action leaves it false.
        val hasTap = uiAction?.blockAction is ControlUiBlockAction.Tap
        return ListItemUiData(
            id = ui.toString(),
            size = toSize(ui.size),
            style = toStyle(ui),
            iconStart = ui.icon?.let { iconMapper.mapControlIcon(it) },
            leftConfiguration = toLeftConfiguration(ui.left),
            rightConfiguration = toRightConfiguration(ui.right, hasTap),
            componentState = if (ui.isDisabled) ComponentState.Disabled else ComponentState.Normal,
            contentPadding = contentPadding,
            uiAction = uiAction
        )
    }
}
