/*
 * Shows an InfoTopicUiData row as two text views, each filled through bindText, and then sets the
 * row's side padding from the item.
 */
package ru.belnolor.components.view.delegate

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.InfoTopicUiData
import ru.belnolor.components.databinding.ViewInfoTopicBinding
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

internal class InfoTopicViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean =
        uiData is InfoTopicUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder =
        ViewHolder(parent)

    inner class ViewHolder(
        parent: ViewGroup,
    ) : BaseViewHolder(
        parent = parent,
        layoutId = R.layout.E,
    ) {

        private val viewBinding by viewBinding(ViewInfoTopicBinding::bind)

        override fun bind(data: UiData) {
            data as InfoTopicUiData

            with(viewBinding) {
                bindText(descriptionView, data.title)
                bindText(titleView, data.text)

                // Only the side padding comes from the item, in pixels; top and bottom are passed
                // back unchanged from the view, so they stay the same across every rebind.
                root.setPadding(
                    data.paddingStart,
                    root.paddingTop,
                    data.paddingEnd,
                    root.paddingBottom,
                )
            }
        }

        // An empty string hides the view but is still assigned, so a hidden view holds no stale
        // text from an earlier item. LinkMovementMethod lets links in the converted text react to
        // taps.
        fun bindText(textView: TextView, text: String) {
            textView.setVisible(text.isNotEmpty())
            textView.text = text.fromHtmlString()
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
