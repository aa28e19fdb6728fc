/*
 * Carries optional badge content for ComponentBadge.setData: title, start and end icon URLs, and
 * icon and background color ints.
 */
package ru.belnolor.design_system.components.badge

import ru.belnolor.util.android.data.CharSequenceString

data class ComponentBadgeData(
    val title: CharSequenceString? = null,
    val iconStartUrl: String? = null,
    val iconEndUrl: String? = null,
    val iconTintColor: Int? = null,
    val backgroundTintColor: Int? = null,
)
