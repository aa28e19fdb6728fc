/*
 * Maps a switch DTO to ControlData.Switch, passing the on flag through orFalse and setting enabled
 * to the negation of the disabled flag.
 */
package ru.belnolor.components.data.mapper.delikit_optimized

import ru.belnolor.common.data.dto.delikit_optimized.components.ControlSwitchDto
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlData
import ru.belnolor.util.extensions.orFalse

class ControlSwitchDtoMapper {

    fun mapSwitch(dto: ControlSwitchDto): ControlData.Switch {
        return ControlData.Switch(
            isOn = dto.isOn.orFalse(),
            isEnabled = !dto.isDisabled.orFalse()
        )
    }
}
