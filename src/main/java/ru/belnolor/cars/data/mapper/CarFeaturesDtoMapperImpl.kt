package ru.belnolor.cars.data.mapper

import ru.belnolor.cars.data.dto.CarFeatureDto
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.network.entity.iconUrl

internal class CarFeaturesDtoMapperImpl(
    private val actionDtoMapper: ActionDtoMapper,
) : CarFeaturesDtoMapper {

    override fun mapFeature(
        dto: CarFeatureDto,
    ): CarFeature = dto.run {
        val title = title.orEmpty()
        val iconUrl = iconUrl.iconUrl()
        // The id joins title and icon URL (icon URL twice), so features with equal title and icon
        // get equal ids.
        CarFeature(
            id = "${title}$iconUrl$iconUrl",
            title = title,
            backgroundColor = backgroundColor.orEmpty(),
            arrowColor = arrowColor.orEmpty(),
            iconUrl = iconUrl,
            action = actionDtoMapper.toUiBlockAction(action, analyticsEventsWithParams.orEmpty()),
        )
    }

    /**
     * Keeps input order and size; an empty list maps to an empty list.
     */
    override fun mapFeatures(dtoList: List<CarFeatureDto>): List<CarFeature> =
        dtoList.map(::mapFeature)
}
