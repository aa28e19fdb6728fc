package ru.belnolor.car.ui.info.view

import android.view.View
import android.view.ViewGroup
import ru.belnolor.car.presentation.info.data.CarFeaturesPreviewUiData

internal object PreviewOptionViewFactory : (ViewGroup, CarFeaturesPreviewUiData) -> View {

    /**
     * Each preview variant gets its own view type; Stub yields an empty CarOptionWidget with no
     * data applied.
     */
    override fun invoke(container: ViewGroup, uiData: CarFeaturesPreviewUiData): View =
        when (uiData) {
            is CarFeaturesPreviewUiData.Full -> CarOptionWidget(container.context).apply {
                update(uiData.option)
            }

            is CarFeaturesPreviewUiData.Short -> CarPreviewShortOptionsView(container.context)
                .apply {
                    update(uiData.options)
                }

            is CarFeaturesPreviewUiData.Stub -> CarOptionWidget(container.context)
        }
}
