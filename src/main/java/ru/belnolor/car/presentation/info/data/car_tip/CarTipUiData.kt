/*
 * Holds the data for one tip item in a list. Equality comes from the data class and covers every
 * field, while the item key is only the id.
 */
package ru.belnolor.car.presentation.info.data.car_tip

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class CarTipUiData(
    val id: String,
    val text: ComponentText,
    val iconStart: ComponentIcon.Image?,
    val iconStartWidth: Int?,
    val iconEnd: ComponentIcon.Image?,
    val style: CarTipStyle,
    val clickData: ClickData?
) : UiData {
    override val itemKey: String get() = id

    /**
     * Returns true only when clickData is not null, meaning the tip has click data.
     */
    fun hasClickData(): Boolean = clickData != null
}
