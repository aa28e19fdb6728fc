/*
 * Wraps OfferBadgeData as a list item whose id is the title text, or "null" when there is no
 * title.
 */
package ru.belnolor.deli_ui_kit.badge_offer

import ru.belnolor.util.android.utils.recycler.UiData

data class OfferBadgeUiData(
    val data: OfferBadgeData
) : UiData {

    override fun id() = "${data.title?.toCharSequence()}"
}
