/*
 * Carries the input for OfferBadge.bind; every field except iconTintColor may be null.
 */
package ru.belnolor.deli_ui_kit.badge_offer

import ru.belnolor.util.android.data.CharSequenceString

data class OfferBadgeData(
    val title: CharSequenceString?,
    val iconStartUrl: String?,
    val iconEndUrl: String?,
    val iconTintColor: Int,
    val backgroundTintColor: Int?,
)
