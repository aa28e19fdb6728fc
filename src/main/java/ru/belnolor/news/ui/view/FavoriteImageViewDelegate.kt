/*
 * Adapter delegate that takes FavoritesImageUiData items and shows each as a small thumbnail. Its
 * ViewHolder treats the item's url as a local file path and loads it through the Koin-injected
 * ImageLoader, with center-crop and chip-radius rounded corners. An empty url, or a failed load,
 * switches to a card filled with the item's background color. The image and the card are toggled
 * in pairs, so that after a callback one of them is shown and the other is hidden.
 */
package ru.belnolor.news.ui.view

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.design_system.Corner
import ru.belnolor.news.R
import ru.belnolor.news.databinding.ViewFavoritesImageBinding
import ru.belnolor.news.presentation.data.FavoritesImageUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class FavoriteImageViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is FavoritesImageUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_favorites_image),
        KoinComponent {

        private val viewBinding by viewBinding(ViewFavoritesImageBinding::bind)
        private val imageLoader by inject<ImageLoader>()

        override fun bind(data: UiData) {
            // The cast throws for any other type; isForItem is what keeps other items away from
            // this holder.
            data as FavoritesImageUiData

            with(viewBinding) {
                // An empty url means there is nothing to load, so the color card is shown at once.
                if (data.url.isNotEmpty()) {
                    // Visibility changes only in the callbacks, so until one of them fires the
                    // views keep the state from this holder's previous bind.
                    imageLoader.load(
                        target = image,
                        data = File(data.url),
                        transformations = listOf(
                            ImageTransformation.CenterCrop, ImageTransformation.RounderCorners(Corner.chipRadius)
                        ),
                        onFailed = { throwable -> showFallbackOnError(viewBinding, data, throwable) },
                        onReady = { drawable -> showImageOnSuccess(viewBinding, drawable) },
                    )
                } else {
                    showColorBackground(viewBinding, data)
                }
            }
        }

        /**
         * The throwable is not used; a failed load ends in the same color card as an empty url.
         */
        private fun showFallbackOnError(binding: ViewFavoritesImageBinding, data: UiData, throwable: Any) {
            with(binding) {
                showColorBackground(binding, data)
            }
        }

        private fun showImageOnSuccess(binding: ViewFavoritesImageBinding, drawable: Any) {
            with(binding) {
                showImage(binding)
            }
        }

        private fun showImage(binding: ViewFavoritesImageBinding) {
            with(binding) {
                image.setVisible(true)
                card.setVisible(false)
            }
        }

        private fun showColorBackground(binding: ViewFavoritesImageBinding, data: UiData) {
            with(binding) {
                image.setVisible(false)
                card.apply {
                    // The cast holds because bind only reaches here with FavoritesImageUiData.
                    setCardBackgroundColor((data as FavoritesImageUiData).backgroundColor)
                    setVisible(true)
                }
            }
        }
    }
}
