/*
 * Renders an empty-category placeholder row made of an icon loaded from a URL and a line of text.
 * The holder gets its image loader from Koin rather than through a constructor, so the delegate
 * itself needs no arguments.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewRatingCategoryEmptyBinding
import ru.belnolor.rating.presentation.details.data.ui.RatingCategoryEmptyUiData
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class RatingCategoryEmptyViewDelegate : AdapterDelegate {

    override fun accepts(uiData: UiData) = uiData is RatingCategoryEmptyUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(parent, R.layout.u), KoinComponent {

        private val viewBinding by viewBinding(ViewRatingCategoryEmptyBinding::bind)

        // This is resolved lazily from Koin on the first bind; if the Koin graph has no
        // ImageLoader definition, that first bind throws.
        private val imageLoader: ImageLoader by inject()

        override fun bind(data: UiData) {
            viewBinding.apply {
                data as RatingCategoryEmptyUiData

                // The icon load is requested on every bind, including when a recycled holder is
                // rebound to new data.
                imageLoader.load(
                    emptyIcon,
                    data.imageUrl,
                    transformations = listOf(ImageTransformation.CenterInside)
                )
                emptyText.setText(data.emptyText)
            }
        }
    }
}
