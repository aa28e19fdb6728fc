/*
 * Shows one damage photo in a recycler list. The delegate takes ReviewPhotoDamageUiData items and
 * creates holders that bind them. Binding shows an optional delete chip and a loader, then starts
 * an asynchronous image load whose success or failure callback hides the loader again. Taps on the
 * chip or the image go to the clickAction given to the delegate, and the image loader comes from
 * Koin.
 */
package ru.belnolor.review.ui.review.view

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.Corner
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewPhotoDamageBinding
import ru.belnolor.review.presentation.review.data.ReviewPhotoDamageUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewPhotoDamageViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    /**
     * bind casts to ReviewPhotoDamageUiData without a check, so it relies on receiving items only
     * when this returns true.
     */
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ReviewPhotoDamageUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.n),
        KoinComponent {

        private val viewBinding by viewBinding { ViewReviewPhotoDamageBinding.bind(itemView) }
        private val imageLoader: ImageLoader by inject()
        /**
         * The radius is computed once per holder, on the first bind, and then reused for every
         * later image load.
         */
        private val cornerRadius: Int by lazy { computeCornerRadius() }

        override fun bind(uiData: UiData) {
            with(viewBinding) {
                val data = uiData as ReviewPhotoDamageUiData
                val deleteData = data.deleteActionData?.chip24Data
                // Holders are reused, so both branches set the chip's visibility; otherwise a chip
                // shown for an earlier item would stay on screen.
                if (deleteData != null) {
                    chip.setOnClickListener {
                        // deleteActionData is read again at tap time, and if its clickData is null
                        // the tap does nothing.
                        data.deleteActionData?.clickData?.let { clickData -> clickAction(clickData) }
                    }
                    chip.setData(deleteData)
                    chip.setVisible(true)
                } else {
                    chip.setVisible(false)
                }

                // The loader is shown before the load starts, and both callbacks turn it off, so
                // it stays visible only while a load is in progress.
                setLoading(true)
                imageLoader.load(
                    target = imageView,
                    data = data.imageUrl,
                    transformations = listOf(
                        ImageTransformation.CenterCrop,
                        ImageTransformation.RounderCorners(radius = cornerRadius)
                    ),
                    onFailed = ::onImageError,
                    onReady = ::onImageLoaded
                )
                // The image tap always sends itemClickData, while the chip above uses a plain,
                // unthrottled listener.
                imageView.setThrottledClickListener { clickAction(data.itemClickData) }
            }
        }

        /**
         * The divider and the loader are always shown or hidden together.
         */
        private fun setLoading(loading: Boolean) = with(viewBinding) {
            divider.setVisible(loading)
            loaderView.setVisible(loading)
        }

        private fun onImageLoaded(drawable: Any) {
            setLoading(loading = false)
        }

        /**
         * The error is ignored, so a failed load ends the same way as a successful one: the loader
         * is hidden and the image view is left as the loader set it.
         */
        private fun onImageError(error: Any) {
            setLoading(loading = false)
        }

        private fun computeCornerRadius(): Int {
            return Corner.buttonRadius
        }
    }
}
