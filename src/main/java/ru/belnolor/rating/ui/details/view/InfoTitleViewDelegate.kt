/*
 * Renders an InfoTitleUiData row as a single title text view inflated from its own layout.
 */
package ru.belnolor.rating.ui.details.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.rating.R
import ru.belnolor.rating.databinding.ViewInfoTitleBinding
import ru.belnolor.rating.presentation.details.data.ui.InfoTitleUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class InfoTitleViewDelegate : AdapterDelegate {

    /**
     * This check decides which data the delegate claims; bind relies on it, since the cast there
     * throws ClassCastException for any other UiData.
     */
    override fun accepts(uiData: UiData) = uiData is InfoTitleUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup
    ) : BaseViewHolder(parent, R.layout.s) {

        // The binding is made from itemView on first access, which happens in bind.
        private val viewBinding by viewBinding(ViewInfoTitleBinding::bind)

        override fun bind(data: UiData) {
            data as InfoTitleUiData

            viewBinding.apply {
                title.setText(data.title)
            }
        }
    }
}
