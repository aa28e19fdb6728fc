/*
 * Shows an ImageBlockUiData row as a single image whose size and gravity come from the item: bind
 * gives the image fresh layout params, then hands the image and the item's url to an ImageLoader
 * taken from Koin.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ImageBlockUiData
import ru.belnolor.components.databinding.ViewImageBlockDelegateBinding
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ImageBlockViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is ImageBlockUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.C,
    ), KoinComponent {

        private val viewBinding by viewBinding(ViewImageBlockDelegateBinding::bind)
        // Resolved from Koin lazily, on the first bind that loads an image.
        private val imageLoader by inject<ImageLoader>()

        override fun bind(data: UiData) {
            data as ImageBlockUiData
            with(viewBinding.image) {
                // New params are built on every bind, so a recycled holder keeps no size or
                // gravity from an earlier item.
                layoutParams = FrameLayout.LayoutParams(data.width, data.height).apply {
                    gravity = data.gravity
                }
                imageLoader.load(this, data.url)
            }
        }
    }
}
