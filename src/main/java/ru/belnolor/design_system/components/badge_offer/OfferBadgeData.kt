/*
 * Holds optional values that OfferBadge.bind applies: a title, two icon URLs and two colour ints.
 * Every field defaults to null.
 */
package ru.belnolor.design_system.components.badge_offer

import androidx.annotation.ColorInt
import ru.belnolor.util.android.data.CharSequenceString

data class OfferBadgeData(
    val title: CharSequenceString? = null,
    val iconStartUrl: String? = null,
    val iconEndUrl: String? = null,
    @ColorInt val iconTintColor: Int? = null,
    @ColorInt val backgroundTintColor: Int? = null,
)
