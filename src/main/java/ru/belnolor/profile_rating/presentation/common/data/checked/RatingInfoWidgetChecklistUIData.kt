package ru.belnolor.profile_rating.presentation.common.data.checked

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * List item of one checklist row of a rating widget.
 */
internal data class RatingInfoWidgetChecklistUIData(
    val id: String,
    val checklistData: RatingInfoWidgetChecklistData,
) : UiData {
    override val itemKey: String get() = id
}
