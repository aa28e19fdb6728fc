/*
 * Turns server-driven chip models into design-system chip UI data, either one at a time or as a
 * group. Each chip gets an id, a size, background colours, a state, an optional tap action and its
 * content. The tap action is resolved first because it decides whether a default right icon is
 * added, and that icon then picks the content variant.
 */
package ru.belnolor.components.presentation.mapper.sdui

import androidx.compose.ui.unit.Dp
import ru.belnolor.common.domain.entity.sdui.ControlUiBlockAction
import ru.belnolor.components.R
import ru.belnolor.components.compose.ControlUiAction
import ru.belnolor.core_entity.entity.deli_kit.ControlIcon
import ru.belnolor.core_entity.entity.deli_kit.components.chip.Chip
import ru.belnolor.core_entity.entity.sdui.SduiChip
import ru.belnolor.core_entity.entity.sdui.SduiChipsGroup
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.design_system.compose.chip.ChipComposeSize
import ru.belnolor.design_system.compose.chip.ChipComposeStyle
import ru.belnolor.design_system.compose.chip.ChipComposeUiData
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.chip.group.scrollable.ChipsGroupComposeUiData
import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.util.extensions.orFalse

class ChipsUiMapper(
    private val colorStatesUiMapper: ColorStatesUiMapper,
    private val iconUiMapper: IconUiMapper
) {
    /**
     * Group id is the model's string form; items keep their order and the padding passes through
     * unchanged.
     */
    fun mapChipsGroup(
        groupModule: SduiChipsGroup,
        horizontalPadding: Dp
    ): ChipsGroupComposeUiData {
        return ChipsGroupComposeUiData(
            id = groupModule.toString(),
            items = groupModule.items.map(::mapChip),
            horizontalPadding = horizontalPadding
        )
    }

    fun mapChip(sduiChip: SduiChip): ChipComposeUiData {
        val action = sduiChip.action
        val chipUi = sduiChip.ui
        // Uses the action id name only for SduiAction.Ok; otherwise it falls back to the title,
        // and a null title becomes an empty id below.
        val actionId = (action as? SduiAction.Ok)?.actionId?.name ?: chipUi.title
        val size = if (chipUi is Chip.ChipMedium) {
            ChipComposeSize.Medium
        } else {
            ChipComposeSize.Big
        }
        // Null when states are missing or lack a normal colour, in which case the default
        // background is used.
        val colorList = colorStatesUiMapper.mapColorParams(chipUi.backgroundColors)
        val style = ChipComposeStyle.Custom(
            startIconColor = null,
            backgroundColor = colorList ?: ChipComposeStyle.defaultBackgroundColor
        )
        // Disabled wins over selected; null flags count as false.
        val state = when {
            chipUi.isDisabled.orFalse() -> ComponentState.Disabled
            chipUi.isSelected.orFalse() -> ComponentState.Checked
            else -> ComponentState.Normal
        }
        // Built for any action type, not only SduiAction.Ok.
        val chipDelegate = action?.let {
            ControlUiAction(ControlUiBlockAction.Tap(sduiAction = action))
        }
        // Example: a titled chip with no icons but with an action gets the default right icon, so
        // it becomes FullContent rather than Text; the subtitle is read only from ChipBig.
        val content = createConfiguration(
            title = chipUi.title,
            subtitle = (chipUi as? Chip.ChipBig)?.subtitle.orEmpty(),
            leftIcon = chipUi.leftIcon,
            rightIcon = chipUi.rightIcon.orDefaultIcon(chipDelegate != null)
        )
        return ChipComposeUiData(
            id = actionId.orEmpty(),
            configurationData = content,
            size = size,
            style = style,
            componentState = state,
            uiAction = chipDelegate
        )
    }

    /**
     * Checks in order: a non-empty title with any icon, a title alone, a left icon alone, then
     * text with an empty title. Without a title the right icon is dropped.
     */
    private fun createConfiguration(
        title: String?,
        subtitle: String?,
        leftIcon: ControlIcon?,
        rightIcon: ControlIcon?
    ): ChipConfigurationData {
        return when {
            !title.isNullOrEmpty() && (leftIcon != null || rightIcon != null) -> {
                ChipConfigurationData.FullContent(
                    title = title,
                    subtitle = subtitle.orEmpty(),
                    leftIcon = leftIcon?.let(iconUiMapper::mapControlIcon),
                    rightIcon = rightIcon?.let(iconUiMapper::mapControlIcon)
                )
            }

            !title.isNullOrEmpty() && leftIcon == null -> {
                ChipConfigurationData.Text(
                    title = title, subtitle = subtitle.orEmpty()
                )
            }

            leftIcon != null -> {
                ChipConfigurationData.Icon(
                    image = iconUiMapper.mapControlIcon(leftIcon)
                )
            }

            else -> {
                ChipConfigurationData.Text(title = title.orEmpty(), subtitle.orEmpty())
            }
        }
    }

    /**
     * Adds the action drawable only when no right icon is set and the chip is tappable.
     */
    private fun ControlIcon?.orDefaultIcon(hasAction: Boolean): ControlIcon? {
        return if (this == null && hasAction) {
            ControlIcon.Drawable(R.drawable.ic_chip_action)
        } else {
            this
        }
    }
}
