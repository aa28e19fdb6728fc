/*
 * Renders legacy centered text blocks: isForItem claims CenteredTextBlockUiDataLegacy, the holder
 * is built from parent and R.layout.b0, its views come through
 * ViewUiBlockCenteredTextLegacyBinding, and bind sets the item's text.
 */
package ru.belnolor.components.view.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.CenteredTextBlockUiDataLegacy
import ru.belnolor.components.databinding.ViewUiBlockCenteredTextLegacyBinding
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CenteredTextBlockViewDelegateLegacy : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean = uiData is CenteredTextBlockUiDataLegacy

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.b0) {

        private val viewBinding by viewBinding(ViewUiBlockCenteredTextLegacyBinding::bind)

        override fun bind(data: UiData) {
            // The cast relies on isForItem having matched, and any other UiData throws
            // ClassCastException.
            data as CenteredTextBlockUiDataLegacy

            with(viewBinding) {
                // The raw string goes through fromHtmlString before display instead of being set
                // directly.
                text.text = data.text.fromHtmlString()
            }
        }
    }
}
