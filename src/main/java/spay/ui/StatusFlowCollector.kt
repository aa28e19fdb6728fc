/*
 * Renders each StatusUiModel into one of two blocks: a product block when the model has a plurals
 * resource, otherwise a details block. The chosen block gets the formatted title, a description
 * built from a format string resource, and an image loaded from the model's URL, while the other
 * block's visibility is switched. The description takes the amount alone in short format, and the
 * label then the amount otherwise. The product branch adds a quantity suffix as the last argument.
 */
package spay.ui

import android.content.Context
import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class StatusFlowCollector(
    private val binding: BindingHolder,
    private val appContext: Context,
    private val stringSource: OrderFragment
) : FlowCollector<StatusUiModel> {

    override suspend fun emit(value: StatusUiModel) {
        val model = value
        val productCount = model.pluralsResId()

        if (productCount != null) {
            // Product view logic
            binding.productBlock.root.visibility = View.VISIBLE

            // The details block is shown only while the product block is not visible
            if (binding.productBlock.root.visibility == View.VISIBLE) {
                // Reached every time, since the product block was just made visible; 8 is
                // View.GONE.
                binding.detailsBlock.root.visibility = 8
            } else {
                binding.detailsBlock.root.visibility = 0
            }

            val productTitle = binding.productBlock
            val titleText = TextFormatter.format(model.title(), appContext)
            productTitle.titleView.text = titleText

            val quantityResId = model.pluralsResId()
            val quantitySuffix = if (quantityResId != null) {
                // The count is both the plural selector and the format argument, so a count of 3
                // picks the plural form for 3 and is passed into it.
                stringSource.resources.getQuantityString(
                    quantityResId,
                    ResourceUtils.toCount(model.count()),
                    ResourceUtils.toCount(model.count())
                )
            } else {
                null
            }

            // Summary Text Logic
            val isShortFormat = model.isShortFormat()
            if (isShortFormat) {
                val amount = model.amount()
                // Short format passes the amount, then the quantity suffix, which is null if no
                // plurals id was returned.
                val label = stringSource.getString(model.formatResId(), amount, quantitySuffix)
                productTitle.descriptionView.text = label
            } else {
                val label1 = model.formatResId()
                val label2 = model.label()
                val label3 = model.amount()
                val fullLabel = stringSource.getString(label1, label2, label3, quantitySuffix)
                productTitle.descriptionView.text = fullLabel
            }

            val urlLoader1 = productTitle.imageLoader
            val imageUrl1 = model.imageUrl
            urlLoader1.load(imageUrl1)
        } else {
            // Details view logic
            binding.productBlock.root.visibility = View.GONE

            if (binding.productBlock.root.visibility == View.VISIBLE) { // Always false here since we just set GONE
                binding.detailsBlock.root.visibility = 8
            } else {
                // 0 is View.VISIBLE, so the details block shows whenever there is no product
                // count.
                binding.detailsBlock.root.visibility = 0
            }

            val detailsTitle = binding.detailsBlock
            val detailsText = TextFormatter.format(model.title(), appContext)
            detailsTitle.titleView.text = detailsText

            val summary = model.isShortFormat()
            if (summary) {
                val s = model.formatResId()
                val c = model.amount()
                // Unlike the product branch, no quantity suffix is passed here.
                val f1 = stringSource.getString(s, c)
                detailsTitle.descriptionView.text = f1
            } else {
                val d = model.formatResId()
                val b = model.label()
                val c = model.amount()
                val f2 = stringSource.getString(d, b, c)
                detailsTitle.descriptionView.text = f2
            }

            detailsTitle.imageLoader.load(model.imageUrl)
        }
    }
}
