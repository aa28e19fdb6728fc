/*
 * Renders a title row in a delegated recycler list. isForItem accepts only RatingTitleUiData,
 * createViewHolder inflates view_delegate_rating_title, and bind copies the item's titleData into
 * the layout's title view. bind depends on isForItem having matched first.
 */
package ru.belnolor.profile_rating.ui.common.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingTitleBinding
import ru.belnolor.profile_rating.presentation.common.data.rating_title.RatingTitleUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RatingTitleViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData): Boolean {
        return data is RatingTitleUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.view_delegate_rating_title,
    ) {

        private val viewBinding: ViewDelegateRatingTitleBinding
                by viewBinding(ViewDelegateRatingTitleBinding::bind)

        /**
         * The hard cast fails with ClassCastException for any item that isForItem would have
         * rejected.
         */
        override fun bind(data: UiData) {
            data as RatingTitleUiData
            with(viewBinding) {
                title.setData(data.titleData)
            }
        }
    }
}
