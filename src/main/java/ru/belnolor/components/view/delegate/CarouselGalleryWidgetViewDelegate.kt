/*
 * Shows a carousel gallery block in a recycler: isForItem claims CarouselGalleryBlockUiData, each
 * holder owns one CarouselGalleryWidget sized by matchWidthWrapHeight, and bind hands the whole
 * block to that widget.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.data.ui.CarouselGalleryBlockUiData
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.components.view.widget.CarouselGalleryWidget
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarouselGalleryWidgetViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is CarouselGalleryBlockUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(CarouselGalleryWidget(parent.context).matchWidthWrapHeight()) {

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched, and any other UiData throws
            // ClassCastException. After it, data is smart-cast for the widget call below.
            data as CarouselGalleryBlockUiData

            with(itemView as CarouselGalleryWidget) {
                bind(data)
            }
        }
    }
}
