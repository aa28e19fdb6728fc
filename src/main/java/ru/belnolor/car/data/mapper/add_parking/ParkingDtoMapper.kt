/*
 * Converts a parking DTO into ParkingData for adding a parking spot. The address always becomes a
 * card block, and level and place become text inputs only when the DTO has them. Buttons go to
 * ButtonDtoMapper, and missing strings become empty.
 */
package ru.belnolor.car.data.mapper.add_parking

import ru.belnolor.common.domain.entity.CardUiBlock
import ru.belnolor.common.domain.entity.TextInputUiBlock
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.rent.data.dto.ParkingDto
import ru.belnolor.rent.domain.entity.ParkingData

class ParkingDtoMapper(
    private val buttonDtoMapper: ButtonDtoMapper,
) {

    /**
     * The id joins title and subtitle, so different pairs can collide, for example "ab"+"c" and
     * "a"+"bc".
     */
    private fun createCardBlock(title: String, subtitle: String): CardUiBlock {
        return CardUiBlock(
            id = title + subtitle,
            title = title,
            subTitle = subtitle,
            state = CardUiBlock.State.DEFAULT,
            hasIcon = false
        )
    }

    /**
     * The placeholder serves as both id and hint, so level and place inputs with the same
     * placeholder share an id.
     */
    private fun createTextInputBlock(placeholder: String, maxLength: Int): TextInputUiBlock {
        return TextInputUiBlock(
            id = placeholder,
            hint = placeholder,
            maxInputLength = maxLength
        )
    }

    fun toParkingData(parkingDto: ParkingDto): ParkingData {
        val addressCardBlock = createCardBlock(
            title = parkingDto.address?.title ?: "",
            subtitle = parkingDto.address?.subtitle ?: ""
        )

        // The level is null when the DTO has no level section; a missing maxLength falls back to 2
        // characters.
        val levelTextInputBlock = parkingDto.level?.let {
            createTextInputBlock(
                placeholder = it.placeholder ?: "",
                maxLength = it.maxLength ?: 2
            )
        }

        val placeTextInputBlock = parkingDto.place?.let {
            createTextInputBlock(
                placeholder = it.placeholder ?: "",
                maxLength = it.maxLength ?: 2
            )
        }

        // A null button list is passed on as an empty list.
        val buttonUiBlocks = buttonDtoMapper.toUiBlocks(parkingDto.buttons.orEmpty())

        return ParkingData(
            title = parkingDto.title.orEmpty(),
            subtitle = parkingDto.subtitle.orEmpty(),
            iconUrl = parkingDto.iconUrl.toIconUrl(),
            address = addressCardBlock,
            level = levelTextInputBlock,
            place = placeTextInputBlock,
            buttons = buttonUiBlocks
        )
    }

    companion object
}
