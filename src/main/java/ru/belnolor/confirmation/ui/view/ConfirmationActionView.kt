/*
 * Hosts one action button, built by the shared action-button delegate, in a padded frame and
 * passes its taps on to a listener set later; bind either fills the button or hides the whole
 * view.
 */
package ru.belnolor.confirmation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.delegate.ActionButtonWidgetDelegate
import ru.belnolor.util.android.extensions.setVisible

class ConfirmationActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var listener: (() -> Unit)? = null

    /**
     * The delegate's callback reads listener only when a tap happens, so a listener set after
     * construction still receives taps.
     */
    private val holder by lazy {
        ActionButtonWidgetDelegate { onConfirmClick() }.createViewHolder(this)
    }

    init {
        setPadding(Spaces.space20, Spaces.space8, Spaces.space20, Spaces.space20)
        removeAllViews()
        addView(holder.itemView)
    }

    fun setOnClickListener(listener: () -> Unit) {
        this.listener = listener
    }

    private fun onConfirmClick() {
        listener?.invoke()
    }

    /**
     * Null hides the view but leaves the button's last bound content in place.
     */
    fun bind(data: ActionButtonWidgetUiData?) {
        data?.let { holder.bind(it) }
        setVisible(data != null)
    }
}
