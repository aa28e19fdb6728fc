/*
 * Shows an image item as a list row. isForItem picks RatingInfoWidgetImageUIData items,
 * createViewHolder makes the row holder, and bind sets both the image and its corner rounding from
 * the item's image data.
 */
package ru.belnolor.profile_rating.ui.widget_details.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ViewDelegateRatingInfoWidgetImageBinding
import ru.belnolor.profile_rating.presentation.widget_details.data.image.RatingInfoWidgetImageUIData
import ru.belnolor.util.android.extensions.setCorners
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class RatingInfoWidgetImageViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is RatingInfoWidgetImageUIData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent,
        R.layout.s
    ) {

        /**
         * Bound to itemView on first access, so the binding is made once per holder and reused on
         * later binds.
         */
        private val viewBinding: ViewDelegateRatingInfoWidgetImageBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewDelegateRatingInfoWidgetImageBinding.bind(holder.itemView)
        }

        override fun bind(data: UiData) {
            // The cast relies on isForItem having sent only image items here; other UiData would
            // throw ClassCastException.
            data as RatingInfoWidgetImageUIData
            with(viewBinding) {
                image.bindIcon(data.imageData.image)
                // Rounding is set on every bind, so a recycled holder takes the new item's corners
                // instead of keeping the old ones.
                image.setCorners(data.imageData.rounding)
            }
        }
    }
}
