/*
 * Result of loading car tariffs. Data holds a preview, expand and module UI blocks and an optional
 * extra action. Error is a single object carrying no detail.
 */
package ru.belnolor.car.domain.entity

import ru.belnolor.common.data.dto.TypedDetailsDto
import ru.belnolor.common.domain.entity.UiBlock

sealed class CarTariffs {

    data class Data constructor(
        val preview: CarTariffsPreview,
        val expand: List<UiBlock>,
        val modules: List<UiBlock>,
        val extraAction: ExtraAction?
    ) : CarTariffs() {
        data class ExtraAction constructor(
            val actionId: String,
            val details: TypedDetailsDto?
        )
    }

    object Error : CarTariffs()
}
