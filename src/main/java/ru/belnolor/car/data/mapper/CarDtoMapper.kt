/*
 * Converts car info and car preview network responses into the domain Car, filling absent values
 * with empty strings, zero rotation or the location mapper's result. The info path looks up a
 * known model by model id from the models observer and overlays the response's title and header on
 * it. The preview path builds a model only from the preview's own name and top image, and each
 * path tags the car with its source.
 */
package ru.belnolor.car.data.mapper

import ru.belnolor.car.data.dto.info.CarInfoResponse
import ru.belnolor.car.data.dto.preview.CarPreviewResponse
import ru.belnolor.cars.data.mapper.CarInfoHeaderDtoMapper
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarId
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarSource
import ru.belnolor.cars.domain.entity.CarStyle
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.common.data.mapper.LocationDtoMapper
import ru.belnolor.network.entity.toIconUrl
import ru.belnolor.util.extensions.orZeroFloat

class CarDtoMapper(
    private val carsModelsObserver: CarsModelsObserver,
    private val locationDtoMapper: LocationDtoMapper,
    private val carInfoHeaderDtoMapper: CarInfoHeaderDtoMapper,
) {

    fun mapInfoToCar(resp: CarInfoResponse): Car {
        // Reads the models map once via get() before building the car, so the lookup below uses
        // that snapshot.
        val carModelsMap = carsModelsObserver.get()
        return resp.run {
            // When the model id is found, that model keeps its other fields and only name and
            // header are replaced. When it is not found, a new CarModel is built from the id,
            // title, header and top image.
            Car(
                id = carId.orEmpty(),
                rotation = location?.rotation.orZeroFloat(),
                location = locationDtoMapper.map(location),
                style = CarStyle(
                    side = images?.side.toIconUrl(),
                    top = images?.top.toIconUrl(),
                ),
                model = carModelsMap[ModelId(modelId.orEmpty())]
                    ?.copy(
                        name = title.orEmpty(),
                        header = carInfoHeaderDtoMapper.mapHeader(header)
                    )
                    ?: CarModel(
                        id = modelId.orEmpty(),
                        name = title.orEmpty(),
                        header = carInfoHeaderDtoMapper.mapHeader(header),
                        image = images?.top.toIconUrl()
                    ),
                source = CarSource.Info
            )
        }
    }

    /**
     * Preview responses supply no rotation, side image, model id or header, so those Car and
     * CarModel fields keep their constructor defaults.
     */
    fun mapPreviewToCar(resp: CarPreviewResponse): Car = resp.run {
        Car(
            id = car?.carId.orEmpty(),
            location = locationDtoMapper.map(location),
            style = CarStyle(
                top = car?.images?.top.toIconUrl()
            ),
            model = CarModel(
                name = car?.carModel.orEmpty(),
                image = car?.images?.top.toIconUrl()
            ),
            source = CarSource.Preview
        )
    }
}
