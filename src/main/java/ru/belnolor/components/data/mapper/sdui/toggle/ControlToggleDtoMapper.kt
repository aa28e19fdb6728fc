/*
 * Converts the checkbox, radio-button and switch DTOs into one shared ControlData.Toggle shape
 * with selected and enabled flags. Each method works on its own and keeps no state.
 */
package ru.belnolor.components.data.mapper.sdui.toggle

import ru.belnolor.common.data.dto.sdui.components.toggle.ControlCheckboxDto
import ru.belnolor.common.data.dto.sdui.components.toggle.ControlRadioButtonDto
import ru.belnolor.common.data.dto.sdui.components.toggle.ControlSwitchDto
import ru.belnolor.common.domain.entity.sdui.common.ControlData
import ru.belnolor.util.extensions.orFalse

/**
 * Маппер для тумблеров.
 */
class ControlToggleDtoMapper {

    /** Маппинг [ControlCheckboxDto] в [ControlData] */
    fun toCheckboxToggle(dto: ControlCheckboxDto): ControlData.Toggle {
        // Enabled is the inverse of the disabled flag: isDisabled = true gives isEnabled = false,
        // and a false result from orFalse() gives isEnabled = true.
        return ControlData.Toggle(
            isSelected = dto.isSelected.orFalse(),
            isEnabled = dto.isDisabled.orFalse().not()
        )
    }

    /** Маппинг [ControlRadioButtonDto] в [ControlData] */
    fun toRadioButtonToggle(dto: ControlRadioButtonDto): ControlData.Toggle {
        // This is the same rule as for the checkbox: selected passes through, and enabled inverts
        // the disabled flag.
        return ControlData.Toggle(
            isSelected = dto.isSelected.orFalse(),
            isEnabled = dto.isDisabled.orFalse().not()
        )
    }

    /** Маппинг [ControlSwitchDto] в [ControlData] */
    fun toSwitchToggle(dto: ControlSwitchDto): ControlData.Toggle {
        // A switch reports its selection through isOn instead of isSelected, and enabled is still
        // the inverted disabled flag.
        return ControlData.Toggle(
            isSelected = dto.isOn.orFalse(),
            isEnabled = dto.isDisabled.orFalse().not()
        )
    }
}
