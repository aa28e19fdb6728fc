/*
 * Wraps OfferBadgeData as a list item keyed by its title; a null title gives the key "null".
 */
package ru.belnolor.design_system.components.badge_offer

import ru.belnolor.util.android.utils.recycler.UiData

data class OfferBadgeUiData(
    val data: OfferBadgeData
) : UiData {
    override val itemKey: String get() = data.title?.value.toString()
}
