/*
 * Combines the preview and full views of the same feature list into one CarFeaturesUiData with a
 * fixed id. The two divider flags are passed through unchanged.
 */
package ru.belnolor.car.presentation.info.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.car.presentation.info.data.CarFeaturesUiData
import ru.belnolor.cars.domain.entity.CarFeature

@StabilityInferred(parameters = 0)
internal class CarInfoOptionsUiDataMapper(
    private val previewMapper: CarInfoOptionsPreviewUiDataMapper,
    private val fullMapper: CarInfoOptionsFullUiDataMapper,
) {

    /**
     * Both sub-mappers get the same list, so the collapsed preview and the expanded columns always
     * show the same features.
     */
    fun create(
        options: List<CarFeature>,
        collapsedDivider: Boolean,
        isDividerEnabled: Boolean,
    ): CarFeaturesUiData {
        return CarFeaturesUiData(
            id = "car_features",
            previewOptions = previewMapper.toPreviewData(options),
            fullOptions = fullMapper.toFullOptions(options),
            collapsedDivider = collapsedDivider,
            isDividerEnabled = isDividerEnabled,
        )
    }

    private companion object
}
