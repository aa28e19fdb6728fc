/*
 * Shows SheetCenteredTitle16UiData as a single text view in the view_sheet_centered_title_16
 * layout, with the title string turned into styled text by fromHtmlString.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.SheetCenteredTitle16UiData
import ru.belnolor.components.databinding.ViewSheetCenteredTitle16Binding
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SheetCenteredTitle16ViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SheetCenteredTitle16UiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_sheet_centered_title_16) {

        private val viewBinding by viewBinding(ViewSheetCenteredTitle16Binding::bind)

        override fun bind(data: UiData) {
            // The cast throws ClassCastException for any item that did not pass isForItem. The
            // title is converted again on every bind, so the text is rebuilt from the item each
            // time a holder is reused.
            viewBinding.titleView.text = (data as SheetCenteredTitle16UiData).title.fromHtmlString()
        }
    }
}
