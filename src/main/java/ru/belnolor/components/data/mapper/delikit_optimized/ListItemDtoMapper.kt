/*
 * Assembles a list item UI block from its DTO, delegating colors, icons, badges, switches, radio
 * buttons and actions to injected mappers. mapListItem reads the nested listItem payload, which
 * may be null; then each optional part is null or empty and defaults apply. The disabled flag sets
 * the state, and the mapped right-hand configuration together with that state decides which action
 * survives. Unknown size and style strings fall back to Big and Main.
 */
package ru.belnolor.components.data.mapper.delikit_optimized

import ru.belnolor.common.data.dto.delikit_optimized.components.list_item.ListItemLeftConfigurationDto
import ru.belnolor.common.data.dto.delikit_optimized.components.list_item.ListItemOptimizedDto
import ru.belnolor.common.data.dto.delikit_optimized.components.list_item.ListItemRightConfigurationDto
import ru.belnolor.common.domain.entity.ControlUiBlockAction
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlState
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.ListItemOptimizedUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.SizeListItemUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.StyleListItemUiBlock
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration.ListItemLeftConfigurationData
import ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration.ListItemRightConfigurationData
import ru.belnolor.components.data.mapper.ControlActionDtoMapper
import ru.belnolor.network.entity.toUrlString
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZero

class ListItemDtoMapper(
    private val colorsDtoMapper: ControlColorsDtoMapper,
    private val iconDtoMapper: ControlIconDtoMapper,
    private val badgeDtoMapper: BadgeDtoMapper,
    private val controlSwitchDtoMapper: ControlSwitchDtoMapper,
    private val controlRadioDtoMapper: ControlRadioDtoMapper,
    private val controlActionDtoMapper: ControlActionDtoMapper
) {
    /**
     * The action is read from the outer dto, while every other field comes from dto.listItem.
     */
    fun mapListItem(dto: ListItemOptimizedDto): ListItemOptimizedUiBlock {
        val listItemDto = dto.listItem
        // Only Disabled or Normal arise here; Pressed and Loading are never produced for the item
        // itself.
        val state: ControlState =
            if (listItemDto?.isDisabled.orFalse()) ControlState.Disabled
            else ControlState.Normal
        val style = mapStyle(listItemDto?.style)
        val size = mapSize(listItemDto?.size)
        val dividerColors = colorsDtoMapper.mapColorsList(listItemDto?.dividerColors)
        val background = colorsDtoMapper.mapColorsList(listItemDto?.backgroundColors)
        val icon = listItemDto?.icon?.let { iconDtoMapper.mapIcon(it) }
        val leftConfiguration = listItemDto?.left?.let { mapLeftConfiguration(it) }
        val rightConfiguration = listItemDto?.right?.let { mapRightConfiguration(it) }
        // Must come after mapRightConfiguration, because keeping a switch action depends on the
        // mapped switch configuration.
        val action: ControlUiBlockAction? =
            resolveAction(dto, rightConfiguration, state)

        return ListItemOptimizedUiBlock(
            icon = icon,
            size = size,
            style = style,
            state = state,
            left = leftConfiguration,
            right = rightConfiguration,
            backgroundColors = background,
            dividerColors = dividerColors,
            action = action,
        )
    }

    /**
     * Any unknown or null size yields Big.
     */
    private fun mapSize(size: String?): SizeListItemUiBlock = when (size) {
        "medium" -> SizeListItemUiBlock.Medium
        "small" -> SizeListItemUiBlock.Small
        else -> SizeListItemUiBlock.Big
    }

    /**
     * Only "invert" selects Invert; everything else, null included, is Main.
     */
    private fun mapStyle(style: String?): StyleListItemUiBlock = when (style) {
        "invert" -> StyleListItemUiBlock.Invert
        else -> StyleListItemUiBlock.Main
    }

    // A switch action is kept only for an enabled switch, a tap action only in the normal state.
    private fun resolveAction(
        dto: ListItemOptimizedDto,
        rightConfigurationData: ListItemRightConfigurationData?,
        state: ControlState
    ): ControlUiBlockAction? {
        val action = controlActionDtoMapper.mapAction(dto.action)

        return when {
            // Example: a Switch action with a TextIcon or null right configuration is dropped,
            // because the safe cast gives null before orFalse; a Tap action on a disabled item is
            // dropped too, and any other action type always is.
            action is ControlUiBlockAction.Switch &&
                    (rightConfigurationData as? ListItemRightConfigurationData.Switch)?.data?.enabled.orFalse() -> action

            action is ControlUiBlockAction.Tap &&
                    state is ControlState.Normal -> action

            else -> null
        }
    }

    private fun mapLeftConfiguration(left: ListItemLeftConfigurationDto) =
        ListItemLeftConfigurationData(
            title = left.title ?: "",
            counter = left.counter.orZero(),
            notification = left.notification.orZero(),
            subtitle = left.subtitle?.let {

                // Missing badges or items give an empty list; each badge goes through the badge
                // mapper, so its icon slot follows its own position.
                val badgeList =
                    it.badges?.items?.map { badge ->
                        badgeDtoMapper.mapToBadgeData(badge)
                    } ?: emptyList()

                // A missing subtitle text becomes an empty string; the icon is converted from a
                // nullable URL.
                ListItemLeftConfigurationData.ListItemLeftSubtitle(
                    icon = it.icon?.url.toUrlString(),
                    badges = badgeList,
                    text = it.text ?: "",
                )
            }
        )

    /**
     * Returns null when the type is unrecognized or its matching payload is missing, e.g. type
     * "switch" with no switchModel, leaving the item without a right part.
     */
    private fun mapRightConfiguration(dto: ListItemRightConfigurationDto): ListItemRightConfigurationData? =
        dto.let {
            val icon = it.icon
            val switch = it.switchModel
            val radioButton = it.radioButton
            when {
                // Only "action", "switch" and "radioButton" are recognized, and each requires its
                // payload to be present.
                it.type == "action" && icon != null ->
                    ListItemRightConfigurationData.TextIcon(
                        icon = iconDtoMapper.mapIcon(icon),
                        title = it.title ?: "",
                        subtitle = it.subtitle ?: "",
                    )

                it.type == "switch" && switch != null ->
                    ListItemRightConfigurationData.Switch(controlSwitchDtoMapper.mapSwitch(switch))

                it.type == "radioButton" && radioButton != null ->
                    ListItemRightConfigurationData.RadioButton(controlRadioDtoMapper.mapRadioButton(radioButton))

                else -> null
            }
        }
}
