/*
 * Immutable snapshot of the car details screen state, replaced through copy by the view model;
 * data stays null until a load succeeds.
 */
package ru.belnolor.rents_long.presentation.car_details

import ru.belnolor.rents_long.presentation.car_details.data.RefreshDataState
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.interactor.CarDetailsInteractor

data class CarDetailsViewPayload(
    val dateTimePeriod: DateTimePeriod?,
    val selectedRegionCode: String,
    val data: CarDetailsInteractor.Data?,
    val refreshDataState: RefreshDataState,
)
