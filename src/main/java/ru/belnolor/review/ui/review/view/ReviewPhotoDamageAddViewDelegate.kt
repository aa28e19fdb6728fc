/*
 * Renders the add-photo-damage tile of the review list: a camera widget sized and set up from
 * ReviewAddPhotoDamageUiData. bind applies the width and height modes to the root, then sets the
 * widget's title, blur overlay and torch state. It also installs a throttled click listener that
 * hands the item's clickData to the delegate's clickAction.
 */
package ru.belnolor.review.ui.review.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import org.koin.core.component.KoinComponent
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.extensions.applyHeightMode
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewAddPhotoDamageBinding
import ru.belnolor.review.presentation.review.data.ReviewAddPhotoDamageUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ReviewPhotoDamageAddViewDelegate(private val clickAction: (Any) -> Unit) : AdapterDelegate {
    override fun isForItem(uiData: UiData) = uiData is ReviewAddPhotoDamageUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_review_add_photo_damage
    ), KoinComponent {

        private val viewBinding by LazyViewBindingProperty { holder: ViewHolder ->
            ViewReviewAddPhotoDamageBinding.bind(holder.itemView)
        }

        // Every property is written again on each bind, so a recycled holder shows nothing left
        // over from the previous item.
        override fun bind(data: UiData) {
            val addPhotoDamageUiData = data as ReviewAddPhotoDamageUiData
            viewBinding.root.applyWidthMode(addPhotoDamageUiData.width)
            viewBinding.root.applyHeightMode(addPhotoDamageUiData.height)
            viewBinding.cameraWidget.setTitle(addPhotoDamageUiData.title)
            viewBinding.cameraWidget
                .setBlurVisible(addPhotoDamageUiData.isBlurryPreview)
            viewBinding.cameraWidget
                .setIsTorchEnabled(addPhotoDamageUiData.isTorchEnabled)
            // The listener is replaced on each bind and captures the current data. A recycled
            // holder therefore reports the clickData of the item it now shows.
            viewBinding.cameraWidget.setThrottledClickListener {
                invokeClick(data)
            }
        }

        private fun invokeClick(data: UiData) {
            // Repeats the cast from bind and passes clickData to clickAction as Any.
            clickAction((data as ReviewAddPhotoDamageUiData).clickData)
        }
    }
}
