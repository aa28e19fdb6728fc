/*
 * Shows a placeholder with a title, a message and one action button, and reports action clicks by
 * id. The layout is inflated during construction, and at runtime the binding is resolved on first
 * access after that. setData stores the data and fills the views. A click on the action passes the
 * stored id to the current listener, so clicks before setData do nothing.
 */
package ru.belnolor.deli_webview.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.deli_webview.R
import ru.belnolor.deli_webview.databinding.ViewDeliWebViewPlaceholderBinding
import ru.belnolor.deli_webview.presentation.data.DeliWebViewPlaceholderUiData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible

class DeliWebViewPlaceholder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBindingProperty: ViewBindingProperty<DeliWebViewPlaceholder, ViewDeliWebViewPlaceholderBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ViewDeliWebViewPlaceholderBinding.bind(this))
        } else {
            // Binds on first access, which happens in init right after inflateLayout has added the
            // layout's children.
            LazyViewBindingProperty(ViewDeliWebViewPlaceholderBinding::bind)
        }

    private val viewBinding by viewBindingProperty

    private var uiData: DeliWebViewPlaceholderUiData? = null
    private var actionClickListener: (String) -> Unit = ::ignoreAction

    init {
        inflateLayout(R.layout.view_deli_web_view_placeholder)
        viewBinding.actionView.setOnClickListener(::handleClick)
    }

    private fun handleClick(view: View) {
        // Nothing is sent when no data has been set or when the data's id is null.
        uiData?.id?.let { id -> actionClickListener.invoke(id) }
    }

    /**
     * Default listener, so a click before setOnActionClickListener is dropped.
     */
    private fun ignoreAction(@Suppress("UNUSED_PARAMETER") action: String) {}

    internal fun setData(data: DeliWebViewPlaceholderUiData) {
        uiData = data
        with(viewBinding) {
            secondText.text = data.title
            // Blank text hides the view, so a title of only spaces is not shown.
            secondText.setVisible(data.title.isNotBlank())

            firstText.text = data.message
            firstText.setVisible(data.message.isNotBlank())

            actionView.updateSausage(data.action)
            // The icon changes only if the button already has a config and the copy returns a
            // non-null result.
            actionView.currentUiConfig?.let { uiConfig ->
                uiConfig.copy(arrowRes = data.actionIcon)?.let { actionView.setUiConfig(it) }
            }
            actionView.updateSausage(data.action)
        }
    }

    /**
     * Replaces any earlier listener; only one listener is kept.
     */
    fun setOnActionClickListener(click: (String) -> Unit) {
        actionClickListener = click
    }
}
