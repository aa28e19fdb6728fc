/*
 * Shows TileGalleryBlockUiData items in a recycler list through a TileGalleryWidget created in
 * code at full parent width and wrapped height. bind only casts the item and passes it to the
 * widget's bindData, so all tile layout happens inside the widget.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.TileGalleryBlockUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.components.view.widget.TileGalleryWidget
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class TileGalleryWidgetViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData) = data is TileGalleryBlockUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        TileGalleryWidget(parent.context).matchWidthWrapHeight()
    ) {

        override fun bind(data: UiData) {
            (itemView as TileGalleryWidget).bindData(data as TileGalleryBlockUiData)
        }

    }
}
