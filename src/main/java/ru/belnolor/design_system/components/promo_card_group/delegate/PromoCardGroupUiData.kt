/*
 * Wraps a promo card group's data as a recycler item, with a row identifier and outer padding that
 * defaults to zero.
 */
package ru.belnolor.design_system.components.promo_card_group.delegate

import ru.belnolor.design_system.components.promo_card_group.PromoCardGroupData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

internal data class PromoCardGroupUiData(
    private val id: String,
    val promoCardGroupData: PromoCardGroupData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding,
) : UiData {

    /**
     * The private id is exposed only through this key, so two items with equal ids share a key.
     */
    override val itemKey: String
        get() = id
}
