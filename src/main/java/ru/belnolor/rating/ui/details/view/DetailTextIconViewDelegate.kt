/*
 * Renders a DetailTextIconUiData item in a recycler list as an icon loaded from its URL next to a
 * title converted with fromHtmlString. The host adapter asks isForItem to pick this delegate. It
 * calls createViewHolder to inflate view_detail_text_icon, then calls bind each time the holder
 * shows an item.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailTextIconBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailTextIconUiData
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DetailTextIconViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailTextIconUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_text_icon), KoinComponent {
        private val viewBinding: ViewDetailTextIconBinding by viewBinding(ViewDetailTextIconBinding::bind)

        // Koin resolves this on its first access, so the lookup happens on the first bind rather
        // than when the holder is created.
        private val imageLoader by inject<ImageLoader>()

        override fun bind(data: UiData) {
            data as DetailTextIconUiData

            with(viewBinding) {
                imageLoader.load(imageView, data.iconUrl)
                textView.text = data.title.fromHtmlString()
            }
        }
    }
}
