/*
 * Draws one prize row in a delegate-based recycler list: isForItem claims ShakerPrizeItemUiData,
 * createViewHolder inflates the prize layout, and bind fills its views. Inactive prizes get a
 * disabled root, a grayscale icon and clicks that are dropped. Active prizes pass their id to
 * clickAction. All view holders of one delegate share a single lazily built grayscale filter.
 */
package ru.belnolor.challenge_shaker.ui.prizes.delegats

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.challenge_shaker.R
import ru.belnolor.challenge_shaker.databinding.ItemChallengeShakerPrizeBinding
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizeItemUiData
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class ShakerPrizeItemDelegate(
    private val clickAction: (ClickData) -> Unit,
) : AdapterDelegate {

    /**
     * Built on the first inactive bind, then reused by every holder of this delegate rather than
     * allocated per row.
     */
    private val grayscaleFilter by lazy { createGrayscaleFilter() }

    override fun isForItem(uiData: UiData) = uiData is ShakerPrizeItemUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    private fun createGrayscaleFilter(): ColorMatrixColorFilter {
        val colorMatrix = ColorMatrix()
        // Saturation 0 strips all hue, so the icon keeps only its brightness.
        colorMatrix.setSaturation(0f)
        return ColorMatrixColorFilter(colorMatrix)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.item_challenge_shaker_prize) {
        private val viewBinding by viewBinding(ItemChallengeShakerPrizeBinding::bind)

        override fun bind(data: UiData) {
            // Throws ClassCastException for any other type, so this holder relies on isForItem
            // having routed only prize data here.
            data as ShakerPrizeItemUiData
            viewBinding.priceText.bindText(data.title)
            viewBinding.detailText.bindText(data.subtitle)
            viewBinding.titleText.bindText(data.description)
            // Only priceText and detailText take data.textColor; titleText keeps the color set in
            // the layout.
            viewBinding.priceText.setTextColor(data.textColor)
            viewBinding.detailText.setTextColor(data.textColor)
            viewBinding.root.isEnabled = data.isActive
            // Inactive prizes are shown in grayscale
            if (data.isActive) {
                // Holders are recycled, so a row that last showed an inactive prize would stay
                // gray unless the filter is cleared here.
                viewBinding.icon.clearColorFilter()
            } else {
                viewBinding.icon.colorFilter = grayscaleFilter
            }
            viewBinding.icon.bindIcon(data.image)
            // The listener is replaced on each bind so it captures the current item, not the one
            // the recycled holder showed before.
            viewBinding.root.setThrottledClickListener { handleClick(data) }
        }

        private fun handleClick(data: ShakerPrizeItemUiData) {
            // Disabling the root is not relied on alone; the click is dropped here as well when
            // the prize is inactive.
            if (data.isActive) {
                clickAction(ClickData(data.id))
            }
        }
    }
}
