/*
 * Names the two modes that a widget group can carry.
 */
package ru.belnolor.profile_rating.presentation.common.data.rating_widget_group

internal enum class RatingWidgetInfoGroupMode {
    FIXED,
    SCROLLABLE
}
