/*
 * Shows gallery image items in a recycler: isForItem claims GalleryImageUiData, and each holder
 * wraps a GalleryImageContainer that bind fills and makes clickable through clickAction.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.GalleryImageUiData
import ru.belnolor.components.view.GalleryImageContainer
import ru.belnolor.components.view.extensions.fillParent
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CarouselGalleryImageViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is GalleryImageUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(GalleryImageContainer(parent.context).fillParent()) {

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched this item, and any other UiData throws
            // ClassCastException here.
            data as GalleryImageUiData

            with(itemView as GalleryImageContainer) {
                setData(data)
                // The listener is set again on every bind so a recycled holder reports the current
                // item, and when clickData is null the tap is ignored.
                setOnClickListener {
                    data.clickData?.let(clickAction)
                }
            }
        }
    }
}
