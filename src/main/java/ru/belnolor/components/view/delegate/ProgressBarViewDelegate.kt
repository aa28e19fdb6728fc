/*
 * Supplies a list row showing the view_progress_bar layout for any ProgressBarUiData item.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ProgressBarUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class ProgressBarViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is ProgressBarUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_progress_bar) {
        /**
         * Nothing from the item is applied, so the row always looks the way its layout defines it.
         */
        override fun bind(data: UiData) = Unit
    }
}
