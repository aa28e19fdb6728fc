/*
 * Holds one promo card row for a recycler list: the card content, its width and height modes and
 * outer padding. The id stays private and is exposed only as the item key.
 */
package ru.belnolor.design_system.components.promo_card.delegate

import ru.belnolor.design_system.components.promo_card.PromoCardData
import ru.belnolor.design_system.components.promo_card.PromoCardWidthMode
import ru.belnolor.design_system.data.ComponentHeightMode
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class PromoCardUiData(
    private val id: String,
    val promoCardData: PromoCardData,
    val widthMode: PromoCardWidthMode,
    val heightMode: ComponentHeightMode = ComponentHeightMode.Wrap,
    val padding: ComponentPadding = ComponentPadding.zeroPadding,
) : UiData {

    override val itemKey get() = id

}
