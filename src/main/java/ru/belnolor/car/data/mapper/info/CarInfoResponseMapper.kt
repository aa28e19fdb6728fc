/*
 * Assembles CarInfo from a CarInfoResponse. The car goes to CarDtoMapper, tips go to
 * CarTipsDtoMapper, and parameter groups and options both go to CarFeaturesDtoMapper.
 */
package ru.belnolor.car.data.mapper.info

import ru.belnolor.car.data.dto.info.CarInfoResponse
import ru.belnolor.car.data.mapper.CarDtoMapper
import ru.belnolor.car.domain.entity.CarInfo
import ru.belnolor.cars.data.mapper.CarFeaturesDtoMapper
import ru.belnolor.cars.domain.entity.CarStory

class CarInfoResponseMapper(
    private val featuresMapper: CarFeaturesDtoMapper,
    private val carMapper: CarDtoMapper,
    private val tipsMapper: CarTipsDtoMapper,
) {

    /**
     * Null entries are dropped at every level, and missing lists become empty. Each carDetails
     * group is mapped separately, so there is one parameters entry per group.
     */
    fun toCarInfo(response: CarInfoResponse) = CarInfo(
        car = carMapper.mapInfoToCar(response),
        tips = response.additional?.mapNotNull { it?.let(tipsMapper::mapTip) }.orEmpty(),
        parameters = response.carDetails
            ?.mapNotNull { featuresMapper.mapFeatures(it?.items?.filterNotNull().orEmpty()) }.orEmpty(),
        options = featuresMapper.mapFeatures(response.carFeatures?.items?.filterNotNull().orEmpty()),
        story = response.story?.let {
            // When storyId is missing, return@let makes the whole story null instead of building a
            // partial story.
            CarStory(
                storyId = it.storyId ?: return@let null,
                placeholders = it.placeholders.orEmpty(),
                tags = it.tags.orEmpty()
            )
        },
    )
}
