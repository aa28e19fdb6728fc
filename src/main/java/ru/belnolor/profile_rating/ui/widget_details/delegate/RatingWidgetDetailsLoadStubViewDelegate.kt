/*
 * Puts a load stub row in the list for RatingWidgetDetailsLoadStubUiData items. Its holder only
 * inflates the stub layout and binds no data from the item.
 */
package ru.belnolor.profile_rating.ui.widget_details.delegate

import android.view.ViewGroup
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.presentation.widget_details.data.RatingWidgetDetailsLoadStubUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingWidgetDetailsLoadStubViewDelegate : AdapterDelegate {

    /**
     * Only the item's type is checked, so every load stub item gets the same static row.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingWidgetDetailsLoadStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.y
    ) {

        override fun bind(data: UiData) {
            // The stub layout has nothing to bind
        }
    }
}
