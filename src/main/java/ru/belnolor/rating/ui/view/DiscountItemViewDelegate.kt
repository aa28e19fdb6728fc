/*
 * Renders DiscountItemUiData rows in a recycler. The delegate claims those items, and each holder
 * inflates view_discount_info_item. On bind, the holder loads the item's icon URL through the
 * Koin-injected ImageLoader with a fit-center transformation, then writes the title and amount
 * into the two text views.
 */
package ru.belnolor.rating.ui.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import ru.belnolor.rating.presentation.data.DiscountItemUiData
import ru.belnolor.rating.ui.R
import ru.belnolor.rating.ui.databinding.ViewDiscountInfoItemBinding
import ru.belnolor.util.android.utils.image_loader.ImageLoader
import ru.belnolor.util.android.utils.image_loader.transformations.ImageTransformation
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class DiscountItemViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData) = uiData is DiscountItemUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_discount_info_item),
        KoinComponent {

        private val viewBinding by viewBinding { ViewDiscountInfoItemBinding.bind(itemView) }
        // Resolved lazily from the Koin container on first access, which is why the holder
        // implements KoinComponent.
        private val imageLoader by inject<ImageLoader>()

        override fun bind(data: UiData) {
            val binding = viewBinding
            // The unchecked cast relies on isForItem having routed only DiscountItemUiData here;
            // any other type would throw ClassCastException.
            val item = data as DiscountItemUiData

            imageLoader.load(
                target = binding.icon,
                data = item.iconUrl,
                transformations = listOf(ImageTransformation.FitCenter)
            )

            // The order is crossed: the title fills secondText and the amount fills firstText.
            binding.secondText.text = item.title
            binding.firstText.text = item.amount
        }

    }

}
