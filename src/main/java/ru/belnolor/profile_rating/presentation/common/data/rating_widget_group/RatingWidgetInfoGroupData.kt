/*
 * Bundles the list items of one widget group with a mode value, FIXED or SCROLLABLE.
 */
package ru.belnolor.profile_rating.presentation.common.data.rating_widget_group

import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoUiData

internal data class RatingWidgetInfoGroupData(
    val uiItems: List<RatingWidgetInfoUiData>,
    val mode: RatingWidgetInfoGroupMode,
)
