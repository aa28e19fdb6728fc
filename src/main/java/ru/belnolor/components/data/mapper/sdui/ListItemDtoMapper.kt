/*
 * Converts three kinds of server list-item payloads (insurance summaries, legacy list items and
 * server-driven list items) into one SduiListItemUiBlock model. Each public map method builds left
 * and right configuration data and picks an action, then hands both to remoteIdFor, so the block
 * id depends on which action was chosen. Nested parts such as colours, icons, badges, toggles and
 * actions are delegated to the injected mappers. The class keeps no state of its own between
 * calls.
 */
package ru.belnolor.components.data.mapper.sdui

import ru.belnolor.common.data.dto.InsuranceCollapsedDto
import ru.belnolor.common.data.dto.OldListItemDto
import ru.belnolor.common.data.dto.sdui.components.list_item.ListItemLeftConfigurationDto
import ru.belnolor.common.data.dto.sdui.components.list_item.ListItemRightConfigurationDto
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemDto
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.insurance.InsurancePayloadData
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.common.domain.entity.sdui.ToggleType
import ru.belnolor.common.domain.entity.sdui.common.ControlColors
import ru.belnolor.common.domain.entity.sdui.common.ControlIcon
import ru.belnolor.common.domain.entity.sdui.common.ControlState
import ru.belnolor.common.domain.entity.sdui.list_item.SduiListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.SizeListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.StyleListItemUiBlock
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.sdui.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.R
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.components.data.mapper.sdui.toggle.ControlToggleDtoMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.android.extensions.toColor
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroInt

/**
 * fieldSerializer is used only to pack insurance details into a tap payload. resourceManager
 * supplies the default arrow colour shared by the insurance and legacy paths.
 */
class ListItemDtoMapper(
    private val actionMapper: ActionDtoMapper,
    private val resourceManager: ResourceManager,
    private val colorsDtoMapper: ControlColorsDtoMapper,
    private val iconDtoMapper: ControlIconDtoMapper,
    private val badgeDtoMapper: BadgeDtoMapper,
    private val controlSwitchDtoMapper: ControlToggleDtoMapper,
    private val controlActionDtoMapper: ControlActionDtoMapper,
    private val fieldSerializer: FieldSerializer
) {

    // Builds an id from the remote id plus the action (or the left title when there is no action)
    private fun remoteIdFor(
        remoteId: String = "",
        leftConfig: ListItemLeftConfigurationData?,
        controlUiBlockAction: ControlUiBlockAction?
    ): String {
        // A Tap contributes the string form of its whole action and a Toggle contributes its
        // actionId. For example, remoteId "42" with a Toggle whose actionId is "push" gives
        // "42push". With no action and left title "Card" it gives "42Card". With no action and no
        // left config the suffix is empty.
        val suffix = when (controlUiBlockAction) {
            is ControlUiBlockAction.Tap -> controlUiBlockAction.action.toString()
            is ControlUiBlockAction.Toggle -> controlUiBlockAction.actionId
            else -> leftConfig?.title.orEmpty()
        }
        return remoteId + suffix
    }

    /**
     * The item becomes tappable only when details are present. Without details there is no action,
     * no arrow icon, and the id falls back to id plus title.
     */
    fun mapInsurance(dto: InsuranceCollapsedDto): SduiListItemUiBlock {
        val action = dto.details?.let { details ->
            val insuranceModel = InsurancePayloadData(details = details)
            // The serialized details travel as additionalPayload next to the fixed
            // INSURANCE_COLLAPSED_ID action, so whoever handles the tap can recover them.
            val additionalPayload = fieldSerializer.serialize(insuranceModel)
            ControlUiBlockAction.Tap(
                action = UiBlockAction.Ok(actionId = INSURANCE_COLLAPSED_ID),
                additionalPayload = additionalPayload
            )
        }
        val iconUrl = ControlIcon.Url(dto.iconUrl.toIconUrl())
        // The arrow is tied to the action: a non-tappable item shows no right icon, only its
        // texts.
        val arrowIcon: ControlIcon.Drawable? = action?.let {
            ControlIcon.Drawable(
                resId = R.drawable.l,
                colorStates = listOf(
                    ControlColors(
                        value = resourceManager.getInt(R.color.j),
                        state = ControlState.NORMAL
                    )
                )
            )
        }
        val listItemLeftConfigurationData = ListItemLeftConfigurationData(
            title = dto.title.orEmpty(),
            subtitle = ListItemLeftConfigurationData.ListItemLeftSubtitle(
                text = dto.subtitle.orEmpty(),
                badges = dto.badge?.let { badgeDtoMapper.toBadge(it) }?.let { listOf(it) }.orEmpty()
            )
        )
        val rightConfigurationData = ListItemRightConfigurationData.TextIcon(
            icon = arrowIcon,
            title = dto.additionalTitle.orEmpty(),
            subtitle = dto.additionalSubtitle.orEmpty()
        )
        val remoteId = remoteIdFor(
            remoteId = dto.id.orEmpty(),
            leftConfig = listItemLeftConfigurationData,
            controlUiBlockAction = action
        )
        // Insurance items always use Big size, Main style, NORMAL state and no background or
        // divider colours.
        return SduiListItemUiBlock(
            id = remoteId,
            size = SizeListItemUiBlock.Big,
            style = StyleListItemUiBlock.Main,
            state = ControlState.NORMAL,
            leftIcon = iconUrl,
            leftConfigurationData = listItemLeftConfigurationData,
            rightConfigurationData = rightConfigurationData,
            backgroundColors = emptyList(),
            dividerColors = emptyList(),
            controlUiBlockAction = action
        )
    }

    /**
     * Unlike mapListItem, the caller chooses size and style, and the state is always NORMAL.
     */
    fun mapOldListItem(
        dto: OldListItemDto,
        size: SizeListItemUiBlock,
        style: StyleListItemUiBlock
    ): SduiListItemUiBlock {
        // The result is handled as nullable below. A null action means no arrow icon and no tap
        // handling.
        val action = actionMapper.toUiBlockAction(
            dto = dto.action,
            analyticsEvents = dto.analyticsEventsWithParams.orEmpty()
        )

        val iconUrl = ControlIcon.Url(dto.iconUrl.toIconUrl())
        val arrowIcon = action?.let {
            ControlIcon.Drawable(
                resId = R.drawable.l,
                colorStates = listOf(
                    ControlColors(
                        value = dto.arrowColor.toColor(fallbackColor = resourceManager.getInt(R.color.j)),
                        state = ControlState.NORMAL
                    )
                )
            )
        }
        val listItemLeftConfigurationData = ListItemLeftConfigurationData(
            title = dto.title.orEmpty(),
            subtitle = ListItemLeftConfigurationData.ListItemLeftSubtitle(
                text = dto.subTitle.orEmpty()
            )
        )
        val rightConfigurationData = ListItemRightConfigurationData.TextIcon(
            icon = arrowIcon,
            title = dto.additionalTitle.orEmpty(),
            subtitle = dto.additionalSubtitle.orEmpty()
        )

        // The same Tap instance feeds both the id and the block, so the id suffix always matches
        // the attached action.
        val tapAction = action?.let { ControlUiBlockAction.Tap(it) }
        val remoteId = remoteIdFor(
            remoteId = dto.id.orEmpty(),
            leftConfig = listItemLeftConfigurationData,
            controlUiBlockAction = tapAction
        )
        return SduiListItemUiBlock(
            id = remoteId,
            size = size,
            style = style,
            state = ControlState.NORMAL,
            leftIcon = iconUrl,
            leftConfigurationData = listItemLeftConfigurationData,
            rightConfigurationData = rightConfigurationData,
            backgroundColors = emptyList(),
            dividerColors = emptyList(),
            controlUiBlockAction = tapAction
        )
    }

    /**
     * Every field of the payload is optional. A missing listItem yields NORMAL state, Main style,
     * Big size, and null icon and configurations.
     */
    fun mapListItem(dto: SduiListItemDto): SduiListItemUiBlock {
        val uiListItem = dto.listItem
        // A null isDisabled counts as false, so the item stays NORMAL.
        val itemState = if (uiListItem?.isDisabled.orFalse()) {
            ControlState.DISABLED
        } else {
            ControlState.NORMAL
        }
        val style = mapStyle(uiListItem?.style)
        val size = mapSize(uiListItem?.size)
        val dividerColors = colorsDtoMapper.mapList(uiListItem?.dividerColors)
        val backgroundColors = colorsDtoMapper.mapList(uiListItem?.backgroundColors)
        val icon = uiListItem?.icon?.let { iconDto -> iconDtoMapper.mapIcon(iconDto) }
        val listItemLeftConfigurationData = uiListItem?.left?.let { left -> mapLeftConfig(left) }
        val listItemRightConfigurationData = uiListItem?.right?.let { right -> mapRightConfig(right) }
        // The right configuration must be mapped first, because whether a toggle action is kept
        // depends on that toggle's enabled and selected flags.
        val action = toggleAction(dto, listItemRightConfigurationData, itemState)
        // No remoteId is passed, so the default empty string applies and the id is just the action
        // or title suffix.
        val remoteId = remoteIdFor(
            leftConfig = listItemLeftConfigurationData,
            controlUiBlockAction = action
        )
        return SduiListItemUiBlock(
            id = remoteId,
            size = size,
            style = style,
            state = itemState,
            leftIcon = icon,
            leftConfigurationData = listItemLeftConfigurationData,
            rightConfigurationData = listItemRightConfigurationData,
            backgroundColors = backgroundColors,
            dividerColors = dividerColors,
            controlUiBlockAction = action
        )
    }

    /**
     * Matching is exact and case-sensitive: "Medium", null or any unknown value all map to Big.
     */
    private fun mapSize(size: String?): SizeListItemUiBlock {
        return when (size) {
            "medium" -> SizeListItemUiBlock.Medium
            "small" -> SizeListItemUiBlock.Small
            else -> SizeListItemUiBlock.Big
        }
    }

    /**
     * Only the exact string "invert" selects Invert; everything else, including null, is Main.
     */
    private fun mapStyle(style: String?): StyleListItemUiBlock {
        return when (style) {
            "invert" -> StyleListItemUiBlock.Invert
            else -> StyleListItemUiBlock.Main
        }
    }

    /**
     * Keeps an action only when the control can act on it. A Toggle survives only if the
     * right-side toggle is enabled. A Tap survives only if the item state is NORMAL. Any other
     * result, including null, is dropped. For example, a Tap on a disabled item returns null, and
     * a Toggle is dropped when the right side is not a toggle, because isEnabled then defaults to
     * false.
     */
    private fun toggleAction(
        dto: SduiListItemDto,
        rightConfigurationData: ListItemRightConfigurationData?,
        state: ControlState
    ): ControlUiBlockAction? {
        val rightToggle = rightConfigurationData as? ListItemRightConfigurationData.Toggle
        val isEnabled = rightToggle?.data?.isEnabled.orFalse()
        val isSelected = rightToggle?.data?.isSelected.orFalse()
        // The current selection is passed in, so the mapped action can reflect whether the toggle
        // is on.
        val action = controlActionDtoMapper.map(dto.action, isSelected)
        // && binds tighter than ||, so this reads as (Toggle and enabled) or (Tap and NORMAL).
        return if (action is ControlUiBlockAction.Toggle && isEnabled ||
            action is ControlUiBlockAction.Tap && state == ControlState.NORMAL
        ) {
            action
        } else {
            null
        }
    }

    /**
     * counter and notification default to 0. The subtitle object is built only when the payload
     * has one; otherwise it stays null.
     */
    private fun mapLeftConfig(left: ListItemLeftConfigurationDto): ListItemLeftConfigurationData {
        return ListItemLeftConfigurationData(
            title = left.title.orEmpty(),
            counter = left.counter.orZeroInt(),
            notification = left.notification.orZeroInt(),
            subtitle = left.subtitle?.let {
                ListItemLeftConfigurationData.ListItemLeftSubtitle(
                    text = left.subtitle?.text.orEmpty(),
                    iconUrl = left.subtitle?.icon?.url.toIconUrl(),
                    badges = left.subtitle?.badges?.badges?.mapNotNull(badgeDtoMapper::toBadge).orEmpty()
                )
            }
        )
    }

    /**
     * Returns null when the type is missing or unknown, or when the payload for the named toggle
     * type is absent.
     */
    private fun mapRightConfig(dto: ListItemRightConfigurationDto): ListItemRightConfigurationData? {
        val textIcon = dto.icon
        val switch = dto.switch
        val radioButton = dto.radioButton
        val checkbox = dto.checkbox
        // Type names are matched case-insensitively, ignoring underscores
        val type = ListItemRightConfigurationDto.Type
            .values()
            .firstOrNull {
                // For example, "radio_button", "RadioButton" and "RADIOBUTTON" all match
                // RADIO_BUTTON. A null dto.type matches nothing, so type is null and the else
                // branch applies.
                it.name.replace("_", "").equals(dto.type?.replace("_", ""), ignoreCase = true)
            }

        return when (type) {
            ListItemRightConfigurationDto.Type.ACTION ->
                ListItemRightConfigurationData.TextIcon(
                    icon = textIcon?.let(iconDtoMapper::mapIcon),
                    title = dto.title.orEmpty(),
                    subtitle = dto.subtitle.orEmpty()
                )
            // A SWITCH type whose switch payload is missing produces no right configuration at
            // all, rather than an empty toggle.
            ListItemRightConfigurationDto.Type.SWITCH ->
                switch?.let {
                    ListItemRightConfigurationData.Toggle(
                        type = ToggleType.Switch,
                        data = controlSwitchDtoMapper.toSwitchToggle(dto = switch)
                    )
                }
            ListItemRightConfigurationDto.Type.RADIO_BUTTON ->
                radioButton?.let {
                    ListItemRightConfigurationData.Toggle(
                        type = ToggleType.RadioButton,
                        data = controlSwitchDtoMapper.toRadioButtonToggle(dto = radioButton)
                    )
                }
            ListItemRightConfigurationDto.Type.CHECKBOX ->
                checkbox?.let {
                    ListItemRightConfigurationData.Toggle(
                        type = ToggleType.Checkbox,
                        data = controlSwitchDtoMapper.toCheckboxToggle(dto = checkbox)
                    )
                }
            else -> null
        }
    }

    companion object {
        /**
         * Used as the action id for insurance taps, so their handler can recognise them regardless
         * of the item's own id.
         */
        private const val INSURANCE_COLLAPSED_ID = "insuranceCollapsed"
    }
}
