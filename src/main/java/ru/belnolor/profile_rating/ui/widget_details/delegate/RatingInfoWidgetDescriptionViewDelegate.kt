/*
 * Shows a description item as a list row. isForItem picks RatingInfoWidgetDescriptionUIData items,
 * createViewHolder makes the row holder, and bind puts the item's text into the description view.
 */
package ru.belnolor.profile_rating.ui.widget_details.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingInfoWidgetDescriptionBinding
import ru.belnolor.profile_rating.presentation.widget_details.data.description.RatingInfoWidgetDescriptionUIData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingInfoWidgetDescriptionViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingInfoWidgetDescriptionUIData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.r
    ) {

        /**
         * Bound to itemView on first access, so the binding is made once per holder rather than on
         * every bind.
         */
        private val viewBinding: ViewDelegateRatingInfoWidgetDescriptionBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewDelegateRatingInfoWidgetDescriptionBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) {
            // The cast relies on isForItem having sent only description items here; any other
            // UiData would throw ClassCastException.
            data as RatingInfoWidgetDescriptionUIData
            viewBinding.description.bindText(data.ratingInfoWidgetDescriptionData.text)
        }
    }
}
