/*
 * Supplies preview samples for CarNameWithImage: one with a label and a copy without it, so both
 * outcomes of the label null check get rendered.
 */
package ru.belnolor.rents_long.ui.common.car_name_with_image

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.ui.common.LabelUiData

class CarNameWithImagePreviewProvider : PreviewParameterProvider<CarNameWithImageUiData> {
    private val previewData = CarNameWithImageUiData(
        carName = "МАРК",
        carImageUrl = "https://i.pinimg.com/originals/9e/63/af/9e63afaf6dada18290cb612a20211a4f.png",
        labelUiData = LabelUiData(
            title = "Сегодня 15:40",
            backgroundColor = R.color.ds_light_orange,
            titleColor = R.color.ds_light_monochrome_99
        )
    )

    /**
     * The getter builds a new sequence on every access, and both entries share the same car name
     * and image URL.
     */
    override val values: Sequence<CarNameWithImageUiData>
        get() = sequenceOf(
            previewData,
            previewData.copy(labelUiData = null)
        )
}
