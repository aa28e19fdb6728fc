/*
 * Recycler item wrapping description data with padding that defaults to horizontal padding; its
 * item key is the id passed in, so equal ids give equal keys.
 */
package ru.belnolor.profile_rating.presentation.widget_details.data.description

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

internal data class RatingInfoWidgetDescriptionUIData(
    val id: String,
    val ratingInfoWidgetDescriptionData: RatingInfoWidgetDescriptionData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
) : UiData {
    override val itemKey get() = id
}
