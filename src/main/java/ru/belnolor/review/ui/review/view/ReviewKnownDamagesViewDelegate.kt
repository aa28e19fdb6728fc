/*
 * Renders ReviewKnownDamagesUiData items: the delegate claims them by type and creates a holder
 * that inflates the known-damages layout. On bind, the holder loads the preview URL into the image
 * with center crop and rounded corners. Debounced taps pass the item's ClickData to the
 * constructor's clickAction. The holder is an inner class, so it reaches that callback, and it
 * gets ImageLoader from Koin.
 */
package ru.belnolor.review.ui.review.view

import android.view.ViewGroup

import by.kirich1409.viewbindingdelegate.viewBinding

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import ru.belnolor.components.view.extensions.setDebouncedOnClickListener
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewKnownDamagesBinding
import ru.belnolor.review.presentation.review.data.ReviewKnownDamagesUiData
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ReviewKnownDamagesViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForViewType(uiData: UiData): Boolean {
        return uiData is ReviewKnownDamagesUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    internal inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_review_known_damages),
        KoinComponent {
        private val viewBinding by viewBinding(ViewReviewKnownDamagesBinding::bind)
        private val imageLoader: ImageLoader by inject()
        /**
         * Read once per holder, from the parent's resources, the first time bind runs.
         */
        private val corners20: Int by lazy {
            parent.context.resources.getDimensionPixelSize(R.dimen.corners_20)
        }

        override fun bind(data: UiData) {
            // The cast relies on isForViewType sending only ReviewKnownDamagesUiData here; any
            // other type would throw ClassCastException.
            data as ReviewKnownDamagesUiData
            with(viewBinding) {
                imageLoader.loadImage(
                    imageView = rightImage,
                    image = data.previewUrl,
                    transformations = listOf(
                        ImageTransformation.CenterCrop,
                        ImageTransformation.RounderCorners(corners20)
                    )
                )
                // Each bind replaces the listener, so a recycled holder reports the click data of
                // its current item.
                rightImage.setDebouncedOnClickListener {
                    clickAction(data.clickData)
                }
            }
        }
    }
}
