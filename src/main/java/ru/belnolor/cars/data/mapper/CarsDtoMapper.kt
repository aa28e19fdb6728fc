/*
 * Turns the server's car catalogue responses (classes, models, options and styles) and its car
 * list into domain maps keyed by typed ids, and builds the cars request from the user's filters.
 * The catalogue maps depend on each other, so the call order matters: toCarClasses feeds
 * toCarModels, and the style, model and option maps then feed toCarsMap. Every converter treats a
 * missing list as empty and skips null elements. A record whose id is empty, or whose class, model
 * or style reference cannot be resolved, is dropped rather than filled with defaults. When two
 * records share an id, the later one replaces the earlier one in the map.
 */
package ru.belnolor.cars.data.mapper

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import ru.belnolor.analytics_events_api.data.mapper.AnalyticsEventsMapper
import ru.belnolor.cars.data.dto.CarFiltersResponse
import ru.belnolor.cars.data.dto.CarModelsResponse
import ru.belnolor.cars.data.dto.CarOptionsResponse
import ru.belnolor.cars.data.dto.CarStylesResponse
import ru.belnolor.cars.data.dto.CarsRequest
import ru.belnolor.cars.data.dto.CarsResponse
import ru.belnolor.cars.data.dto.DelikTourDto
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.cars.domain.entity.ClassId
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.entity.OptionId
import ru.belnolor.cars.domain.entity.StyleId
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.LocationDto
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.map_new.domain.mappers.MapAreaBoundsMapper
import ru.belnolor.network.entity.toUrlString
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.util.data.MapArea
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.util.extensions.orZeroFloat

@StabilityInferred(parameters = 0)
internal class CarsDtoMapper(
    private val analyticsEventsMapper: AnalyticsEventsMapper,
    private val locationDtoMapper: LocationDtoMapper,
    private val mapAreaBoundsMapper: MapAreaBoundsMapper,
    private val gson: Gson,
) {

    /**
     * Gives the request source: "rent" when the user has a rent, otherwise "default".
     */
    private fun rentType(hasRent: Boolean): String {
        return if (hasRent) "rent" else "default"
    }

    fun toCarsMap(
        carsResponse: CarsResponse,
        carsStyles: Map<StyleId, CarStyle>,
        carsModels: Map<ModelId, CarModel>,
        carsOptions: Map<OptionId, CarOption>,
    ): Map<CarId, Car> = buildMap {
        carsResponse.cars?.forEach {
            it ?: return@forEach

            // The ids are turned into strings so they match the string-keyed model and style maps
            // built by toCarModels and toCarStyles.
            val carIdString = it.id.toString()
            val carModel = carsModels[ModelId(it.modelId.toString())]
            val carStyle = carsStyles[StyleId(it.styleId.toString())]
            val lat = it.lat
            val lon = it.lon

            // A car is kept only if it has a non-empty id, a model and style found in the given
            // maps, and both coordinates. For example, a car whose styleId is absent from
            // carsStyles produces no entry at all.
            if (carIdString.isNotEmpty()
                && carModel != null
                && carStyle != null
                && lat != null
                && lon != null
            ) {
                val carId = CarId(carIdString)
                val car = Car(
                    id = carId.value,
                    number = it.number.orEmpty(),
                    rotation = it.rotation.orZeroFloat(),
                    location = locationDtoMapper.map(
                        dto = LocationDto(
                            coordinates = LatLonDto(
                                lat = lat,
                                lon = lon,
                            ),
                            address = "",
                            null,
                        ),
                    ),
                    style = carStyle,
                    model = carModel,
                    options = it.optionIds
                        ?.mapNotNull { carsOptions[OptionId(it.toString())] }
                        ?.associateBy { option -> option.id }
                        .orEmpty(),
                    isBlocked = it.blocked.orFalse(),
                    source = CarSource.Cars,
                )

                put(carId, car)
            }
        }
    }

    /**
     * Each filter id that does not parse as a Long is dropped, and an empty id list is sent as
     * null rather than as an empty list. For example, filters Option "12", Option "x" and Model
     * "7" give optionIds [12] and modelIds [7], while classIds and destinationRegionIds are null.
     */
    fun toCarsRequest(
        filters: List<Filter>?,
        area: MapArea?,
        hasRent: Boolean,
        withNotification: Boolean,
    ): CarsRequest {
        val optionIdsList = mutableListOf<Long>()
        val modelIdsList = mutableListOf<Long>()
        val classIdsList = mutableListOf<Long>()
        val regionIdsList = mutableListOf<Long>()

        filters?.forEach { filter ->
            when (filter) {
                is Filter.Option -> filter.id.toLongOrNull()?.let(optionIdsList::add)
                is Filter.Model -> filter.id.toLongOrNull()?.let(modelIdsList::add)
                is Filter.Class -> filter.id.toLongOrNull()?.let(classIdsList::add)
                is Filter.Region -> filter.id.toLongOrNull()?.let(regionIdsList::add)
            }
        }

        // With no area the request carries no bounds.
        val bounds = area?.let(mapAreaBoundsMapper::toBounds)

        val filtering = CarsRequest.Filtering(
            bounds = bounds,
            optionIds = optionIdsList.takeIf { it.isNotEmpty() },
            modelIds = modelIdsList.takeIf { it.isNotEmpty() },
            classIds = classIdsList.takeIf { it.isNotEmpty() },
            destinationRegionIds = regionIdsList.takeIf { it.isNotEmpty() },
        )

        return CarsRequest(
            filtering = filtering,
            source = rentType(hasRent),
            withNotification = withNotification,
        )
    }

    /**
     * A class with a null or empty id is skipped; the enabled flag is kept as the class flag.
     */
    fun toCarClasses(filtersResponse: CarFiltersResponse): Map<ClassId, CarClass> = buildMap {
        filtersResponse.data?.classes?.forEach {
            it ?: return@forEach

            val classIdString = it.id.orEmpty()

            if (classIdString.isNotEmpty()) {
                put(
                    key = ClassId(classIdString),
                    value = CarClass(
                        id = classIdString,
                        name = it.name.orEmpty(),
                        enabled = it.enabled.orFalse(),
                        iconUrl = it.iconUrl?.url,
                    ),
                )
            }
        }
    }

    /**
     * A model is kept only when its id is non-empty and its classId resolves in classes. The
     * classes map must therefore already come from toCarClasses; an empty map drops every model.
     */
    fun toCarModels(
        modelsResponse: CarModelsResponse,
        classes: Map<ClassId, CarClass>,
    ): Map<ModelId, CarModel> = buildMap {
        modelsResponse.models?.forEach {
            it ?: return@forEach

            val modelId = it.id.orEmpty()
            val carClass = classes[ClassId(it.classId.orEmpty())]

            if (modelId.isNotEmpty() && carClass != null) {
                put(
                    key = ModelId(modelId),
                    value = CarModel(
                        id = modelId,
                        title = it.title,
                        name = it.name.orEmpty(),
                        nameFull = it.nameFull.orEmpty(),
                        carClass = carClass,
                        image = it.filterImage.toUrlString(),
                    ),
                )
            }
        }
    }

    /**
     * Priority falls back to 1 when the option has no map block or that block has no priority.
     * Analytics events default to an empty list.
     */
    fun toCarOptions(optionsResponse: CarOptionsResponse): Map<OptionId, CarOption> = buildMap {
        optionsResponse.options?.forEach {
            it ?: return@forEach

            val optionIdString = it.id.orEmpty()

            if (optionIdString.isNotEmpty()) {
                put(
                    key = OptionId(optionIdString),
                    value = CarOption(
                        id = optionIdString,
                        name = it.name.orEmpty(),
                        imageUrl = it.url.toUrlString(),
                        labelImageUrl = it.map?.label?.iconUrl.toUrlString(),
                        priority = it.map?.priority ?: 1,
                        description = it.description.orEmpty(),
                        analyticsData = analyticsEventsMapper.toData(
                            paramsEvents = it.analyticsEventsWithParameters.orEmpty(),
                        ),
                        delikTour = it.delikTour?.let { delikTourDto ->
                            SerializedField(
                                stringData = gson.toJson(delikTourDto),
                                clazz = DelikTourDto::class.java,
                            )
                        },
                    ),
                )
            }
        }
    }

    /**
     * Every image field goes through toUrlString. Only the id decides whether a style is kept.
     */
    fun toCarStyles(stylesResponse: CarStylesResponse): Map<StyleId, CarStyle> = buildMap {
        stylesResponse.styles?.forEach {
            it ?: return@forEach

            val styleIdString = it.id.orEmpty()

            if (styleIdString.isNotEmpty()) {
                val style = CarStyle(
                    id = styleIdString,
                    pin = it.pin.toUrlString(),
                    top = it.top.toUrlString(),
                    side = it.side.toUrlString(),
                    pinIconUrl = it.pinIconUrl.toUrlString(),
                    hintImageUrl = it.hintImageUrl.toUrlString(),
                )

                put(key = StyleId(styleIdString), value = style)
            }
        }
    }

    private companion object
}
