/*
 * Wraps one widget's content as a list item, adding an id, padding that defaults to horizontal
 * padding, and optional click data.
 */
package ru.belnolor.profile_rating.presentation.common.data.rating_widget

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class RatingWidgetInfoUiData(
    val id: String,
    val widgetRatingInfoData: RatingWidgetInfoData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val clickData: ClickData? = null,
) : UiData {

    override val itemKey: String
        get() = id

    /**
     * True only when click data was passed in, because the default leaves it null.
     */
    fun hasClickData() = clickData != null
}
