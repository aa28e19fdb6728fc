/*
 * Shows the header of the details list: an optional icon, a title, a subtitle and an optional
 * "more" text view. The delegate is built with an onMoreClick callback. The inner ViewHolder
 * reaches it through its outer instance, and a click on the more view passes the item's more text
 * to it.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailHeadBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailHeadUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DetailHeadViewDelegate(
    private val onMoreClick: (link: String) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailHeadUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_head),
        KoinComponent {

        private val viewBinding by viewBinding(ViewDetailHeadBinding::bind)
        private val imageLoader: ImageLoader by inject()

        override fun bind(data: UiData) {
            with(viewBinding) {
                data as DetailHeadUiData

                // Loading is skipped for a null URL, but an empty string still reaches the loader;
                // the next line hides the view in both cases.
                if (data.iconUrl != null) {
                    imageLoader.load(
                        imageView,
                        data = data.iconUrl,
                        transformations = listOf(ImageTransformation.FitCenter)
                    )
                }
                imageView.setVisible(!data.iconUrl.isNullOrEmpty())
                thirdText.text = data.title
                secondText.text = data.subtitle
                // Visibility and text are set on every bind, so a recycled holder does not keep a
                // previous item's more block.
                firstText.setVisible(data.more != null)
                firstText.text = data.more?.title.orEmpty()
                // The listener is replaced on each bind and captures this data. A click reports
                // the currently bound item's more text, or "" when more is null.
                firstText.setThrottledClickListener {
                    onMoreClick(data.more?.text.orEmpty())
                }
            }
        }

    }

}
