/*
 * Holds a tariff preview item keyed by its id that carries only a button style and a visibility
 * flag.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.deli_ui_kit.button.ActionButtonStyle
import ru.belnolor.util.android.utils.recycler.UiData

data class CarTariffPreviewFakeUiData(
    val id: String,
    val style: ActionButtonStyle,
    val visible: Boolean,
) : UiData {

    override val itemKey: String get() = id
}
