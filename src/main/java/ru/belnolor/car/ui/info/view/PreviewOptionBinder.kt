/*
 * Rebinds a reused preview view by the variant of its data, and skips views whose type does not
 * fit that variant.
 */
package ru.belnolor.car.ui.info.view

import android.view.View
import ru.belnolor.car.presentation.info.data.CarFeaturesPreviewUiData
import ru.belnolor.car.ui.info.view.option.BaseCarOptionWidget

internal object PreviewOptionBinder : (View, CarFeaturesPreviewUiData) -> Unit {

    override fun invoke(view: View, uiData: CarFeaturesPreviewUiData) {
        // A Stub has no data to apply, so its view stays as created; the safe casts leave a
        // mismatched view unchanged.
        when (uiData) {
            is CarFeaturesPreviewUiData.Full -> {
                (view as? BaseCarOptionWidget)?.also { it.bind(uiData.optionUiData) }
            }

            is CarFeaturesPreviewUiData.Short -> {
                (view as? CarPreviewShortOptionsView)?.also { it.update(uiData.optionsUiData) }
            }
            is CarFeaturesPreviewUiData.Stub -> Unit
        }
    }
}
