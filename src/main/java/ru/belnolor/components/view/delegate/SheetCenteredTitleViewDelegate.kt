/*
 * Renders SheetCenteredTitleUiData rows with the view_sheet_centered_title layout. Its only
 * binding step passes the item's title through fromHtmlString into titleView.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.SheetCenteredTitleUiData
import ru.belnolor.components.databinding.ViewSheetCenteredTitleBinding
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class SheetCenteredTitleViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is SheetCenteredTitleUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_sheet_centered_title) {

        private val viewBinding by viewBinding(ViewSheetCenteredTitleBinding::bind)

        override fun bind(data: UiData) {
            // Only items accepted by isForItem may reach here, since the unchecked cast fails with
            // ClassCastException otherwise. titleView's text is set anew for each bound item,
            // replacing whatever a recycled holder showed before.
            viewBinding.titleView.text = (data as SheetCenteredTitleUiData).title.fromHtmlString()
        }
    }
}
