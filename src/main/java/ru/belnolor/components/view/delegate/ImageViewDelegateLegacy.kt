/*
 * Shows an ImageUiData row as one image: bind sets the scale type and height from the item and
 * then asks an ImageLoader from Koin to load the item's source into it. The layout's own height is
 * read once when the holder is created and serves as the fallback height.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ImageUiData
import ru.belnolor.components.databinding.ViewImageDelegateBinding
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ImageViewDelegateLegacy : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is ImageUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.D,
    ), KoinComponent {

        private val viewBinding by viewBinding(ViewImageDelegateBinding::bind)
        private val imageLoader by inject<ImageLoader>()
        // Read at construction, before any bind has changed the params, so it holds the height
        // from the layout file; reading it later could pick up an earlier item's height.
        private val defaultHeight = viewBinding.image.layoutParams.height

        override fun bind(data: UiData) {
            data as ImageUiData
            with(viewBinding) {
                image.apply {
                    scaleType = data.scaleType
                    // A null atHeight restores the height from the layout, so a recycled holder
                    // does not keep a height set for an earlier item. The fractional part is
                    // dropped, e.g. 120.7 becomes 120.
                    layoutParams.height = data.atHeight?.toInt() ?: defaultHeight
                }
                imageLoader.load(image, data.imageSrc)
            }
        }
    }
}
