/*
 * Turns a selling-info response into CarsSellingInfoData, with null texts becoming empty strings,
 * and wraps a car id into a call-request body.
 */
package ru.belnolor.cars_selling.data.mapper

import ru.belnolor.cars_selling.data.dto.CallRequestDto
import ru.belnolor.cars_selling.data.dto.CarSellingInfoResponse
import ru.belnolor.cars_selling.domain.entity.CarsSellingInfoData
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.components.data.mapper.ButtonDtoMapper

class CarsSellingDtoMapper(
    private val buttonMapper: ButtonDtoMapper
) {

    /**
     * A null button list maps to an empty list, so callers never see null buttons.
     */
    private fun mapButtons(button: List<ButtonItemDto>?) =
        button?.map(buttonMapper::toUiBlock) ?: emptyList()

    fun toInfoData(dto: CarSellingInfoResponse): CarsSellingInfoData =
        CarsSellingInfoData(
            title = dto.title.orEmpty(),
            subtitle = dto.subtitle.orEmpty(),
            additionalSubtitle = dto.additionalSubtitle.orEmpty(),
            buttons = mapButtons(dto.buttons)
        )

    fun toCallRequest(carId: String): CallRequestDto = CallRequestDto(carId = carId)
}
