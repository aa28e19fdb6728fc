/*
 * Turns a nullable placeholder DTO into a RatingPlaceHolder, using the DTO's description as the
 * title.
 */
package ru.belnolor.rating.data.mapper

import ru.belnolor.network.entity.applyVersionIfRasterIos
import ru.belnolor.rating.data.dto.RatingPlaceholderDto
import ru.belnolor.rating.domain.entity.RatingPlaceHolder

class RatingPlaceHolderDtoMapper {

    /**
     * A null DTO still yields a placeholder, with an empty title.
     */
    fun map(dto: RatingPlaceholderDto?): RatingPlaceHolder {
        return RatingPlaceHolder(
            iconUrl = dto?.iconUrl.applyVersionIfRasterIos(),
            title = dto?.description.orEmpty(),
        )
    }
}
