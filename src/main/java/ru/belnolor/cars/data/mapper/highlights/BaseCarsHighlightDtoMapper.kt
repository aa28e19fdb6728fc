/*
 * Shared base for highlight mappers. It turns a hint into a details popup and builds the request
 * that asks for car highlights. Subclasses call createHintDetails, while createHighlightRequest
 * packs the location, map bounds and cars into one CarsHighlightRequest.
 */
package ru.belnolor.cars.data.mapper.highlights

import ru.belnolor.cars.R
import ru.belnolor.cars.data.dto.CarHighlightHintDto
import ru.belnolor.cars.data.dto.CarsHighlightRequest
import ru.belnolor.cars.data.mapper.MapAreaBoundsDtoMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.DetailsDto
import ru.belnolor.common.data.dto.TextItemDto
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea
import ru.belnolor.util.domain.ResourceManager

abstract class BaseCarsHighlightDtoMapper(
    private val resourceManager: ResourceManager,
    private val mapAreaBoundsDtoMapper: MapAreaBoundsDtoMapper
) {

    /**
     * The details sheet uses the hint title, puts the hint content in a single text item, hides
     * the close button and has one OK-action button labeled with the localized ok_enough string.
     */
    protected fun createHintDetails(hint: CarHighlightHintDto) = DetailsDto(
        title = hint.title,
        subtitle = null,
        showCloseDetailsButton = false,
        items = listOf(TextItemDto(hint.content, null)),
        actionButtons = listOf(
            ButtonItemDto(
                resourceManager.getString(R.string.ok_enough),
                null,
                "daySecondary",
                null,
                ActionDto.Ok(title = null, trackingId = null),
                null,
                null
            )
        )
    )

    /**
     * A null location stays null, and any other location becomes a [lat, lon] list. Each map entry
     * becomes its id value converted with toInt, plus the car's [lat, lon]. For example, a car at
     * 55.7, 37.6 gives position [55.7, 37.6].
     */
    fun createHighlightRequest(
        location: LatLon?,
        bounds: MapArea,
        cars: Map<CarId, Car>
    ) = CarsHighlightRequest(
        location = location?.let { listOf(location.lat, location.lon) },
        bounds = mapAreaBoundsDtoMapper.toBounds(bounds),
        cars = cars.map { (carId, car) ->
            CarsHighlightRequest.CarInfo(
                id = carId.value.toInt(),
                position = car.location.coordinates.let { listOf(it.lat, it.lon) }
            )
        }
    )
}
