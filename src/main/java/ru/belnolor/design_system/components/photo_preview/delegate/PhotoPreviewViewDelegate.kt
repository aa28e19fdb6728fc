/*
 * Adapter delegate that shows PhotoPreviewUiData items in a list. isForItem claims items of that
 * type, createViewHolder inflates the item layout, and bind pushes padding and preview data into
 * the view and wires both clicks. A click looks up its ClickData on the bound item and hands it to
 * clickListener, skipping the call when that data is null.
 */
package ru.belnolor.design_system.components.photo_preview.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegatePhotoPreviewBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class PhotoPreviewViewDelegate : AdapterDelegate {

    /**
     * Does nothing until assigned, so clicks arriving before then are dropped.
     */
    private var clickListener: (ClickData) -> Unit = {}

    override fun isForItem(item: UiData): Boolean {
        return item is PhotoPreviewUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_delegate_photo_preview) {

        private val viewBinding by viewBinding { ViewDelegatePhotoPreviewBinding.bind(itemView) }

        override fun bind(item: UiData) {
            // The cast throws for any other type, so bind relies on isForItem having chosen this
            // delegate.
            val typedData = item as PhotoPreviewUiData

            with(viewBinding) {
                root.applyPadding(typedData.padding)
                photoPreview.setData(typedData.photoPreviewData)
                // The lambdas capture this item, so when the holder is rebound they are replaced
                // and clicks report the new item's data.
                photoPreview.setOnPhotoClickListener { onPhotoClicked(item) }
                photoPreview.setOnTopRightIconClickListener { onTopRightIconClicked(item) }
            }
        }

        private fun onPhotoClicked(item: UiData) {
            val photoClickData = (item as PhotoPreviewUiData).photoClickData

            if (photoClickData != null) clickListener.invoke(photoClickData)
        }

        private fun onTopRightIconClicked(item: UiData) {
            val topRightIconClickData = (item as PhotoPreviewUiData).topRightIconClickData

            if (topRightIconClickData != null) clickListener.invoke(topRightIconClickData)
        }
    }
}
