/*
 * Hosts a single list item view holder inside a frame, so one list row can be used as a standalone
 * widget. The holder is built lazily from ListItemViewDelegate, with the frame as its parent. bind
 * fills the holder and stores the caller's click callback. The holder's clicks go through
 * handleClick to ActionWidget's dispatchClick.
 */
package ru.belnolor.components.view.widget

import android.content.Context
import android.util.AttributeSet
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ListItemBlockUiData
import ru.belnolor.components.databinding.ViewUiBlockFrameBinding
import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.ClickData

class ListItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ActionWidget(context, attrs) {

    private val viewBinding: ViewUiBlockFrameBinding by viewBinding(ViewUiBlockFrameBinding::bind, R.id.K0)

    /**
     * The holder is first created inside init, after inflation, because createHolder needs
     * viewBinding.frame.
     */
    private val holder by lazy { createHolder() }

    init {
        inflateLayout(R.layout.c0)
        with(viewBinding) {
            // Clears whatever the inflated frame holds, so only the holder's view is left in it.
            frame.removeAllViews()
            frame.addView(holder.itemView)
        }
    }

    private fun createHolder() =
        ListItemViewDelegate(::handleClick).createViewHolder(viewBinding.frame)

    private fun handleClick(data: ClickData) {
        dispatchClick(data)
    }

    fun bind(data: ListItemBlockUiData, clickAction: (ClickData) -> Unit) {
        // The holder gets the nested item data, not the whole block.
        holder.bind(data.data)
        innerClickAction = clickAction
    }
}
