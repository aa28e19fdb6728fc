/*
 * Builds the RadarStartRequest that starts a radar search from the user's RadarSettings, the
 * active search filters and the known car models. Class, model, option and region filters are each
 * picked out by subtype and turned into request fields. Any field that comes out empty is sent as
 * null instead of an empty list. The start moment is resolved here, with Now replaced by the
 * user's current time from GetUserTimeInteractor. settings.target must be set before calling,
 * because requireNotNull on the circle's center fails when it is null.
 */
package ru.belnolor.radar.data.mapper.api

import org.koin.core.annotation.Single

import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.common.domain.toCoreLatLon
import ru.belnolor.radar.data.dto.start.RadarStartRequest
import ru.belnolor.radar.domain.entity.RadarSearchStart
import ru.belnolor.radar.domain.entity.RadarSettings
import ru.belnolor.radar.entity.CarType
import ru.belnolor.radar.entity.Option
import ru.belnolor.radar.entity.SearchArea
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.util.extensions.multiplyBy83

@Single
class RadarStartRequestMapper(
    private val userTimeInteractor: GetUserTimeInteractor
) {

    fun buildStartRequest(
        settings: RadarSettings,
        filters: List<Filter>,
        carModels: List<CarModel>
    ): RadarStartRequest {
        val carClasses = filters.filterIsInstance<Filter.Class>().map(Filter.Class::id)
        // Models of the selected classes; falls back to explicitly chosen models when there are none
        val carTypeIds = carModels
            .asSequence()
            .filter { carModel -> carModel.carClass.id in carClasses }
            .map(CarModel::id)
            .ifEmpty { filters.filterModelNames() }
            .mapNotNull(String::toLongOrNull)
            .map(::CarType)
            .toList()
            .ifEmpty { null }

        val options = filters.filterIsInstance<Filter.Option>()
            .map { option -> option.id.let(::Option) }
            .ifEmpty { null }

        val starts = filters.filterIsInstance<Filter.Region>()
            .map { region -> region.id.toInt() }
            .ifEmpty { null }

        return RadarStartRequest(
            isBooking = settings.autoBooking,
            durationSec = settings.searchDuration,
            startAt = when (val radarStart = settings.searchStart) {
                is RadarSearchStart.Now -> userTimeInteractor.getUserDateTime()
                is RadarSearchStart.AtTime -> radarStart.start
            },
            options = options,
            carTypes = carTypeIds,
            regionIds = starts,
            searchArea = SearchArea.Circle(
                center = requireNotNull(settings.target).toCoreLatLon(),
                radius = settings.walkTime.multiplyBy83()
            )
        )
    }

    /**
     * Lazy ids of Model filters. They become the car type ids only when no known car model matches
     * a selected class, and ids that don't parse as Long are dropped later in the chain.
     */
    private fun List<Filter>.filterModelNames() = asSequence()
        .filterIsInstance<Filter.Model>()
        .map(Filter.Model::id)
}
