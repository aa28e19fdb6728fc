/*
 * Renders a checklist row in a delegated recycler list. isForItem accepts only
 * RatingInfoWidgetChecklistUIData, createViewHolder inflates
 * view_delegate_rating_info_widget_checklist into a holder, and bind passes the item's
 * checklistData to the layout's checklist view. bind casts without checking, so it relies on
 * isForItem having matched the item first.
 */
package ru.belnolor.profile_rating.ui.common.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingInfoWidgetChecklistBinding
import ru.belnolor.profile_rating.presentation.common.data.checked.RatingInfoWidgetChecklistUIData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RatingInfoWidgetChecklistViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean {
        return data is RatingInfoWidgetChecklistUIData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.view_delegate_rating_info_widget_checklist,
    ) {

        /**
         * Binding for the layout that the BaseViewHolder constructor already inflated. The
         * property delegate provides it, so bind never inflates the view again.
         */
        private val viewBinding: ViewDelegateRatingInfoWidgetChecklistBinding
                by viewBinding(ViewDelegateRatingInfoWidgetChecklistBinding::bind)

        /**
         * The unchecked cast throws ClassCastException if any other UiData type reaches this
         * holder.
         */
        override fun bind(data: UiData) {
            data as RatingInfoWidgetChecklistUIData
            with(viewBinding) {
                checklist.setData(data.checklistData)
            }
        }
    }
}
