/*
 * Maps a radio button DTO to ControlData.RadioButton, passing the selected flag through orFalse
 * and setting enabled to the negation of the disabled flag.
 */
package ru.belnolor.components.data.mapper.delikit_optimized

import ru.belnolor.common.data.dto.delikit_optimized.components.ControlRadioButtonDto
import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlData
import ru.belnolor.util.extensions.orFalse

class ControlRadioDtoMapper {

    fun mapRadioButton(dto: ControlRadioButtonDto): ControlData.RadioButton {
        return ControlData.RadioButton(
            isSelected = dto.isSelected.orFalse(),
            isEnabled = !dto.isDisabled.orFalse()
        )
    }
}
