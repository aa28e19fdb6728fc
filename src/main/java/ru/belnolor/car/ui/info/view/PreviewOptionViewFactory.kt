package ru.belnolor.car.ui.info.view

import android.view.View
import android.view.ViewGroup
import ru.belnolor.car.presentation.info.data.CarFeaturesPreviewUiData
import ru.belnolor.car.ui.info.view.option.CarOptionTextWidget

internal object PreviewOptionViewFactory : (ViewGroup, CarFeaturesPreviewUiData) -> View {

    /**
     * Each preview variant gets its own view type; Stub yields an empty option widget with no
     * data applied.
     */
    override fun invoke(container: ViewGroup, uiData: CarFeaturesPreviewUiData): View =
        when (uiData) {
            is CarFeaturesPreviewUiData.Full -> OptionViewFactory(container, uiData.optionUiData)

            is CarFeaturesPreviewUiData.Short -> CarPreviewShortOptionsView(container.context)
                .apply {
                    update(uiData.optionsUiData)
                }

            is CarFeaturesPreviewUiData.Stub -> CarOptionTextWidget(container.context)
        }
}
