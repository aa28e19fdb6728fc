/*
 * Supplies a placeholder row for RatingDetailsLoadStubUiData. It inflates a fixed layout and reads
 * no item data, so every such item looks the same.
 */
package ru.belnolor.profile_rating.ui.rating_details.delegate

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.presentation.rating_details.data.RatingDetailsLoadStubUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
class RatingDetailsLoadStubViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingDetailsLoadStubUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_delegate_rating_details_load_stub
    ) {
        /**
         * Nothing is read from data here, so whenever this holder is reused it shows the layout's
         * static content unchanged.
         */
        override fun bind(data: UiData) = Unit
    }
}
