/*
 * Builds the rows for a goal's target vehicle: a top gap, a car card and a bottom gap. The gap
 * sizes are read from R.dimen.g and R.dimen.l on every call. The card copies marketName, regNumber
 * and pictureUrl from RatingGoalTargetVehicle unchanged, and no formatting happens here.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.rating.R
import ru.belnolor.rating.navigation.params.RatingGoalTargetVehicle
import ru.belnolor.rating.presentation.details.data.ui.DetailCarUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Возвращает данные для построения представления целевого автомобиля цели.
 *
 * @property resourceManager - для получения ресурсов
 */
internal class RatingGoalTargetVehicleUiMapper(
    private val resourceManager: ResourceManager,
) {

    fun mapVehicle(targetVehicle: RatingGoalTargetVehicle): List<UiData> = buildList {
        fillVehicle(targetVehicle, this)
    }

    private fun fillVehicle(vehicle: RatingGoalTargetVehicle, container: MutableList<UiData>) = with(container) {
        // The top and bottom gaps use different dimensions, unlike the detail mappers, where one
        // dimension sizes both closing gaps.
        val topSpace = resourceManager.getDimensionPixelSize(R.dimen.g)
        val bottomSpace = resourceManager.getDimensionPixelSize(R.dimen.l)

        addItem { createTopSpace(topSpace) }
        addItem { createCar(vehicle) }
        addItem { createBottomSpace(bottomSpace) }
    }

    private fun createTopSpace(space: Int): UiData = SpaceUiData(space)

    private fun createCar(vehicle: RatingGoalTargetVehicle): UiData {
        return DetailCarUiData(
            marketName = vehicle.marketName,
            regNumber = vehicle.regNumber,
            pictureUrl = vehicle.pictureUrl,
        )
    }

    private fun createBottomSpace(space: Int): UiData = SpaceUiData(space)

}
