/*
 * Adapter delegate that shows ChallengeShakerPromoUiData as ChallengeShakerPromoView rows. The row
 * view is created in code rather than inflated, sized to full width with wrapped height. bind
 * pushes image, description, code, click data and background colour into it, and taps on the code
 * image go to the clickAction given to the constructor.
 */
package ru.belnolor.challenge_shaker.ui.view

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.ViewGroup
import ru.belnolor.challenge_shaker.presentation.data.ChallengeShakerPromoUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.extensions.matchWidthWrapHeight
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ChallengeShakerPromoViewDelegate(
    private val clickAction: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return  uiData is ChallengeShakerPromoUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * Inner so that bind can reach the enclosing delegate's clickAction.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        ChallengeShakerPromoView(parent.context).matchWidthWrapHeight()
    ) {

        override fun bind(data: UiData) {
            val promoData = data as ChallengeShakerPromoUiData
            (itemView as ChallengeShakerPromoView).apply {
                setImage(promoData.imageUrl)
                // The description uses setDescription's default allowHtml of true, so its text is
                // converted with toSpannedWithRanges.
                setDescription(promoData.description.value)
                setCode(promoData.code.value)
                setOnCodeClick(promoData.codeClickData, clickAction)
                // The background comes from the data, while the second colour is always
                // transparent.
                setSectionColors(promoData.backgroundColor, ColorStateList.valueOf(Color.TRANSPARENT))
            }
        }

        init {
            // Runs once per holder rather than per bind, adding space20 on both sides while
            // keeping the view's existing top and bottom padding.
            itemView.setPadding(Spaces.space20, itemView.paddingTop, Spaces.space20,itemView.paddingBottom)
        }
    }

}
