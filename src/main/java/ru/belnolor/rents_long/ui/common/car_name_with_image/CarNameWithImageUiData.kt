/*
 * Immutable input for CarNameWithImage, where a null labelUiData means no label is drawn.
 */
package ru.belnolor.rents_long.ui.common.car_name_with_image

import androidx.compose.runtime.Immutable

import ru.belnolor.rents_long.ui.common.LabelUiData

@Immutable
data class CarNameWithImageUiData(
    val carName: String,
    val carImageUrl: String,
    val labelUiData: LabelUiData?,
)
