/*
 * Fills a placeholder layout with a title, a subtitle and an action button from
 * DeliWebViewPlaceholderUiData. setData stores the data, and a later button tap passes its
 * actionId to the listener set through setOnActionClickListener.
 */
package ru.belnolor.deli_webview.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.deli_webview.R
import ru.belnolor.deli_webview.databinding.ViewDeliWebViewPlaceholderBinding
import ru.belnolor.deli_webview.presentation.data.DeliWebViewPlaceholderUiData
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.isVisible

class DeliWebViewPlaceholder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Stays null until setData is first called; until then the click handler returns early and
     * taps are ignored.
     */
    private var data: DeliWebViewPlaceholderUiData? = null
    private val viewBinding: ViewDeliWebViewPlaceholderBinding by viewBinding(ViewDeliWebViewPlaceholderBinding::bind)
    /**
     * Starts as a no-op, so taps before setOnActionClickListener do nothing.
     */
    private var innerActionClickListener: (String) -> Unit = {}

    init {
        inflate(R.layout.view_deli_web_view_placeholder)
        viewBinding.actionButton.setOnClickListener {
            val actionId = data?.actionId ?: return@setOnClickListener
            innerActionClickListener.invoke(actionId)
        }
    }

    fun setData(data: DeliWebViewPlaceholderUiData) {
        this.data = data
        viewBinding.apply {
            title.run {
                text = data.title
                // A blank title, such as one made only of spaces, hides the view.
                isVisible = data.title.isNotBlank()
            }
            subtitle.run {
                text = data.subtitle
                isVisible = data.subtitle.isNotBlank()
            }
            actionButton.bind(data.action)
            actionButton.run {
                // The colour is only applied when the button already has a UI config; if
                // currentUiConfig is null, actionColor is skipped.
                val uiConfig = currentUiConfig?.copy(
                    color = data.actionColor,
                )
                if (uiConfig != null) {
                    setUiConfig(uiConfig)
                }
                bind(data.action)
            }
        }
    }

    fun setOnActionClickListener(click: (String) -> Unit) {
        this.innerActionClickListener = click
    }
}
