/*
 * Binds TextUiData items to a single text view inflated per holder. bind sets padding, text
 * appearance, an optional color and gravity, then the text, which is parsed into spans only when
 * the item allows HTML. Link handling and the extra side padding both read results of earlier
 * steps, so the order inside bind matters.
 */
package ru.belnolor.components.view.delegate

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.TextUiData
import ru.belnolor.components.databinding.ViewTextDelegateBinding
import ru.belnolor.util.android.extensions.applyTextAppearance
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class TextViewDelegate : AdapterDelegate {

    override fun isForItem(data: UiData) = data is TextUiData

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_text_delegate) {

        private val viewBinding by viewBinding(ViewTextDelegateBinding::bind)

        override fun bind(data: UiData) {
            data as TextUiData
            viewBinding.text.apply {
                // All four paddings are set on every bind, so values left from a previously bound
                // item never carry over before the extra side padding is added below.
                setPadding(data.paddingHorizontal, data.paddingVertical, data.paddingHorizontal, data.paddingVertical)
                applyTextAppearance(data.style.appearance)
                // A null color skips setTextColor, so the view keeps whatever color it already
                // has.
                data.style.color?.let { setTextColor(it) }
                gravity = data.style.gravity
                // When HTML is not allowed the raw string is set, so it carries no URL spans and
                // the movement method below ends up null.
                text = if (data.allowHtml) data.text.value.toSpannedWithRanges() else data.text.value
                // Links are clickable only when the text contains URL spans
                movementMethod = if (urls.isNotEmpty()) LinkMovementMethod.getInstance() else null
                // extraSidePadding is added on top of the horizontal padding set above, e.g. 16 plus 8
                // gives 24 on each side; it must follow the first setPadding or it would be
                // overwritten.
                setPadding(
                    paddingLeft + data.style.extraSidePadding,
                    paddingTop,
                    paddingRight + data.style.extraSidePadding,
                    paddingBottom
                )
            }
        }
    }
}
