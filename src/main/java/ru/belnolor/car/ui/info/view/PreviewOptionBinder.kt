package ru.belnolor.car.ui.info.view

import android.view.View
import ru.belnolor.car.presentation.info.data.CarFeaturesPreviewUiData

internal object PreviewOptionBinder : (View, CarFeaturesPreviewUiData) -> Unit {

    /**
     * A view of the wrong type for the variant is left unchanged rather than failing; Stub never
     * updates its view.
     */
    override fun invoke(view: View, uiData: CarFeaturesPreviewUiData) {
        when (uiData) {
            is CarFeaturesPreviewUiData.Full -> {
                (view as? CarOptionWidget)?.also { it.update(uiData.option) }
            }

            is CarFeaturesPreviewUiData.Short -> {
                (view as? CarPreviewShortOptionsView)?.also { it.update(uiData.options) }
            }
            is CarFeaturesPreviewUiData.Stub -> Unit
        }
    }
}
