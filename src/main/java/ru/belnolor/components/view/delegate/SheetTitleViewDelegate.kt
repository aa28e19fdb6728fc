/*
 * Displays SheetTitleUiData as two text views in the view_sheet_title layout, and hides one of
 * them when the item has no second line of text.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.SheetTitleUiData
import ru.belnolor.components.databinding.ViewSheetTitleBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SheetTitleViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SheetTitleUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_sheet_title) {

        private val viewBinding by viewBinding(ViewSheetTitleBinding::bind)

        override fun bind(data: UiData) {
            val item = data as SheetTitleUiData
            with(viewBinding) {
                // The item's title fills the view named subtitle, and its subtitle fills the view
                // named title. That view is hidden when the subtitle is empty or only whitespace,
                // e.g. "  " hides it while "Step 1" shows it.
                subtitle.text = item.title
                title.text = item.subtitle
                title.setVisible(item.subtitle.isNotBlank())
            }
        }
    }
}
