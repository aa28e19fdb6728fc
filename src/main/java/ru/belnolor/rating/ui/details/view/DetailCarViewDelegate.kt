/*
 * Shows a car item in the details list. The delegate takes any DetailCarUiData item and builds a
 * holder that inflates view_detail_car. The holder's bind loads pictureUrl into the image view
 * through an ImageLoader supplied by Koin, and writes marketName and regNumber into the two text
 * views.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewDetailCarBinding
import ru.belnolor.rating.presentation.details.data.ui.DetailCarUiData
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class DetailCarViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DetailCarUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_detail_car),
        KoinComponent {

        private val viewBinding by viewBinding(ViewDetailCarBinding::bind)
        // Koin resolves this lazily on first access, so a Koin module must provide an ImageLoader
        // before the first bind runs.
        private val imageLoader: ImageLoader by inject()

        override fun bind(data: UiData) {
            with(viewBinding) {
                data as DetailCarUiData

                imageLoader.load(
                    imageView,
                    data = data.pictureUrl,
                    transformations = listOf(ImageTransformation.FitCenter)
                )
                titleText.text = data.marketName
                subtitleText.text = data.regNumber
            }
        }
    }

}
