/*
 * Hosts a single switch item view holder inside a frame, so a switch row can be used as a
 * standalone widget. The holder's clicks are forwarded to innerClickAction, which bind sets.
 * Subtitle clicks go through onActionClick and become ActionWidget actions when their payload is a
 * UiBlockAction.
 */
package ru.belnolor.components.view.widget

import android.content.Context
import android.util.AttributeSet
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.SwitchItemWidgetUiData
import ru.belnolor.components.databinding.ViewUiBlockFrameBinding
import ru.belnolor.components.view.delegate.SwitchItemViewDelegate
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.ClickData

class SwitchItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ActionWidget(context, attrs) {

    private val viewBinding: ViewUiBlockFrameBinding by viewBinding(ViewUiBlockFrameBinding::bind, R.id.K0)

    private val holder by lazy { createHolder() }

    init {
        inflateLayout(R.layout.c0)
        with(viewBinding) {
            frame.removeAllViews()
            frame.addView(holder.itemView)
        }
    }

    /**
     * innerClickAction is read when a click happens, so clicks before the first bind are dropped
     * by the null-safe call.
     */
    private fun createHolder() =
        SwitchItemViewDelegate { innerClickAction?.invoke(it) }.createViewHolder(viewBinding.frame)

    fun bind(data: SwitchItemWidgetUiData, clickAction: (ClickData) -> Unit) {
        // The callback is stored before the holder is bound.
        innerClickAction = clickAction
        holder.bind(data.switchItemUiData)
        // With no subTitleClickData, a null listener is passed. Otherwise each subtitle click
        // hands that same ClickData to onActionClick.
        holder.setSubTitleClickListener(
            data.subTitleClickData?.let { clickData -> { onActionClick(clickData) } }
        )
    }

    /**
     * Payloads that are not a UiBlockAction are ignored.
     */
    private fun onActionClick(data: ClickData) {
        (data.payload as? UiBlockAction)?.let(::dispatchAction)
    }
}
