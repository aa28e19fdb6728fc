/*
 * Splits the whole feature list into two columns for the expanded view. Each feature becomes a
 * chip through the shared single-option mapper, and list order is kept within each column.
 */
package ru.belnolor.car.presentation.info.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.car.presentation.info.data.CarFeaturesUiData
import ru.belnolor.cars.domain.entity.CarFeature
import kotlin.math.ceil

@StabilityInferred(parameters = 0)
internal class CarInfoOptionsFullUiDataMapper(
    private val optionMapper: CarInfoOptionUiDataMapper,
) {

    fun toFullOptions(options: List<CarFeature>): CarFeaturesUiData.FullOptions {
        // The left column gets the extra item when the count is odd. For example, 5 options give
        // ceil(2.5) = 3, so indices 0–2 go left and 3–4 go right. An empty list gives two empty
        // columns.
        val separateOption = ceil(options.size / 2f)
        // Each feature is placed by its own position, so equal features can land in different
        // columns.
        return options.withIndex().partition { it.index < separateOption }
            .let { (firstPart, secondPart) ->
                CarFeaturesUiData.FullOptions(
                    leftOptions = firstPart.map { optionMapper.map(it.value) },
                    rightOptions = secondPart.map { optionMapper.map(it.value) },
                )
            }
    }
}
