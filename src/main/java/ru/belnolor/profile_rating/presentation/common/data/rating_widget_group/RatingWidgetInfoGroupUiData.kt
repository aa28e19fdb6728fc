/*
 * Wraps a widget group as a single list item keyed by its id, with default padding of dimen20 at
 * the start and dimen12 at the end.
 */
package ru.belnolor.profile_rating.presentation.common.data.rating_widget_group

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

internal data class RatingWidgetInfoGroupUiData(
    val id: String,
    val widgetRatingInfoGroupData: RatingWidgetInfoGroupData,
    val padding: ComponentPadding = ComponentPadding(
        start = Dimens.dimen20,
        end = Dimens.dimen12,
    )
) : UiData {

    override val itemKey: String
        get() = id
}
