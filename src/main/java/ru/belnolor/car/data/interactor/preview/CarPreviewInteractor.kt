package ru.belnolor.car.data.interactor.preview

import ru.belnolor.car.data.api.CarApi
import ru.belnolor.car.data.mapper.CarQueryMapper
import ru.belnolor.car.data.mapper.preview.CarPreviewResponseMapper
import ru.belnolor.cars.domain.entity.CarInfoId

class CarPreviewInteractor(
    private val carApi: CarApi,
    private val carQueryMapper: CarQueryMapper,
    private val carPreviewResponseMapper: CarPreviewResponseMapper,
) {

    /**
     * Builds the query from the id, calls the API, then maps the response with the preview
     * mapper.
     */
    suspend fun getPreview(carInfoId: CarInfoId) = with(carPreviewResponseMapper) {
        mapPreview(carApi.getCarPreview(carQueryMapper.buildParams(carInfoId)))
    }

}
