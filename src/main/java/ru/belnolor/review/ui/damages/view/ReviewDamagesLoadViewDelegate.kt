/*
 * Delegate for the loading placeholder row. It claims ReviewDamagesLoadUiData items, gives each
 * holder the view_review_damage_load layout, and on bind shows or hides the shine loader according
 * to the item's loader flag.
 */
package ru.belnolor.review.ui.damages.view

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.review.R
import ru.belnolor.review.databinding.ViewReviewDamageLoadBinding
import ru.belnolor.review.presentation.damages.data.ReviewDamagesLoadUiData
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class ReviewDamagesLoadViewDelegate : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ReviewDamagesLoadUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    /**
     * The decorator matches this holder type to drop spacing around placeholder rows.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.view_review_damage_load
    ) {
        private val viewBinding by viewBinding(ViewReviewDamageLoadBinding::bind)

        override fun bind(uiData: UiData) {
            // The cast assumes the item matched isForItem; any other UiData type would throw
            // ClassCastException here.
            viewBinding.shineLoaderView.setVisible((uiData as ReviewDamagesLoadUiData).loader)
        }
    }
}
