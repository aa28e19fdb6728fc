/*
 * Turns car features into a horizontal row of parameter items separated by spacer items.
 */
package ru.belnolor.car.presentation.common.mapper

import ru.belnolor.car.presentation.info.data.CarParamUiData
import ru.belnolor.car.presentation.info.data.CarParametersUiData
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CarRentParametersUiDataMapper {

    /**
     * The id comes from the title, so two features with the same title get the same id. A click is
     * attached only when the feature has an action, and it uses the title as the click id.
     */
    fun toParamUiData(param: CarFeature) = CarParamUiData(
        id = "car_param_${param.title}",
        title = param.title,
        iconUrl = param.iconUrl,
        clickData = param.action.takeIf { it != null }?.let { ClickData(param.title, it) }
    )

    fun mapParameters(
        options: List<CarFeature>, startEndSpace: Int = Spaces.space20, middleSpace: Int = Spaces.space8
    ): CarParametersUiData {
        return CarParametersUiData(
            uid = "car_parameters_${options.map(CarFeature::title)}",
            items = buildList<UiData> {
                // For features A and B this builds: start space, A, middle space, B, end space. A
                // single feature gives start space, A, end space. An empty list gives no items.
                for ((index, param) in options.withIndex()) {
                    if (index == 0) {
                        addItem { SpaceUiData(startEndSpace) }
                    }
                    addItem { toParamUiData(param) }
                    // The last feature is followed by the outer space instead of the middle space.
                    addItem { SpaceUiData(if (index != options.lastIndex) middleSpace else startEndSpace) }
                }
            }
        )
    }

    private companion object
}
