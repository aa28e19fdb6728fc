/*
 * Declares how a rent screen's content list is built from a possibly null rent, the rent state,
 * the height of the action area and an optional rent title. Implementations may return null
 * instead of a list.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.car.domain.entity.RentTitle
import ru.belnolor.car.presentation.common.CarRentDataState
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.util.android.utils.recycler.UiData

abstract class CarRentContentUiDataMapper {

    abstract fun mapContent(
        rent: Rent?,
        dataState: CarRentDataState,
        actionsHeight: Int,
        rentTitle: RentTitle?
    ): List<UiData>?
}
