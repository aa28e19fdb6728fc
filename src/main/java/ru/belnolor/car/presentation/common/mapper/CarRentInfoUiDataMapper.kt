/*
 * Builds the car info block from the rent's car and its parameters, and hands the feature options
 * to the parameter mapper.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.car.presentation.common.data.CarRentInfoUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.entity.inner.RentCarParams

class CarRentInfoUiDataMapper(
    private val paramsMapper: CarRentParametersUiDataMapper
){
    fun mapInfo(rent: Rent, params: RentCarParams): CarRentInfoUiData {
        return CarRentInfoUiData(
            "id_car_info",
            title = rent.car?.getDisplayName().orEmpty(),
            titleImageUrl = ComponentIcon.Image.Url(rent.car?.model?.header?.imageUrl.orEmpty()),
            previewOption = params.preview?.let(paramsMapper::toParamUiData),
            expandedOptions = paramsMapper.mapParameters(params.expand, Spaces.space16).items,
            carImageUrl = rent.car?.style?.side.orEmpty()
        )
    }

    private companion object
}
