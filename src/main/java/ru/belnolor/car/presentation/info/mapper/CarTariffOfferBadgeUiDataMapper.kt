/*
 * Converts a car tariff's badges into offer badge UI items for a recycler list. toOfferBadges
 * walks the badges and wraps each one through mapBadge. mapBadge styles the badge text with its
 * text colour via SpannableBuilder, then copies the icon URLs and background tint unchanged.
 */
package ru.belnolor.car.presentation.info.mapper

import ru.belnolor.car.domain.entity.CarTariff
import ru.belnolor.design_system.components.badge_offer.OfferBadgeData
import ru.belnolor.design_system.components.badge_offer.OfferBadgeUiData
import ru.belnolor.util.android.data.toCharSequenceString
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildItems
import ru.belnolor.util.android.utils.recycler.UiData

class CarTariffOfferBadgeUiDataMapper(private val spannableBuilder: SpannableBuilder) {

    fun mapBadge(badge: CarTariff.Badge): OfferBadgeUiData {
        val textColor = badge.textColor
        return OfferBadgeUiData(
            OfferBadgeData(
                title = spannableBuilder.build(badge.text, textColor).toCharSequenceString(),
                iconStartUrl = badge.iconStartUrl,
                iconEndUrl = badge.iconEndUrl,
                backgroundTintColor = badge.backgroundTintColor
            )
        )
    }

    fun toOfferBadges(tariff: CarTariff): List<UiData> = buildItems {
        // Yields one item per badge, in the same order as tariff.badges.
        tariff.badges.forEach { badge -> addItem { mapBadge(badge) } }
    }
}
