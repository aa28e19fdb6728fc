/*
 * Describes the rent info card as a recycler item keyed by id: a title with optional image, an
 * optional preview option, expanded option items and a car image URL.
 */
package ru.belnolor.car.presentation.common.data

import ru.belnolor.car.presentation.info.data.CarParamUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.utils.recycler.UiData

data class CarRentInfoUiData(
    val id: String,
    val title: String,
    val titleImageUrl: ComponentIcon.Image?,
    val previewOption: CarParamUiData?,
    val expandedOptions: List<UiData>,
    val carImageUrl: String,
) : UiData {

    override val itemKey: String get() = id
}
