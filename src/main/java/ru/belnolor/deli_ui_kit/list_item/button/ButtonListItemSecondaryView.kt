/*
 * Inflates view_list_item_button into this FrameLayout. Its buttonText view shows the action text,
 * runs the click action and takes its background, text colour and visibility from a
 * ButtonListItemSecondaryUiConfig.
 */
package ru.belnolor.deli_ui_kit.list_item.button

import android.content.Context
import android.widget.FrameLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.databinding.ViewListItemButtonBinding
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.textProperty
import ru.belnolor.util.domain.InMemoryCache

class ButtonListItemSecondaryView(
    context: Context,
) : FrameLayout(context) {

    private val viewBinding: ViewListItemButtonBinding by viewBinding(ViewListItemButtonBinding::bind)

    private val configCache = InMemoryCache<ButtonListItemSecondaryUiConfig>()

    /**
     * This init block must stay above actionText, because that delegate reads
     * viewBinding.buttonText during construction and so needs the layout already inflated.
     */
    init {
        inflateLayout(R.layout.view_list_item_button)
    }

    var actionText: CharSequence by viewBinding.buttonText.textProperty()

    fun setOnClickAction(action: () -> Unit) {
        viewBinding.buttonText.setOnClickListener { action.invoke() }
    }

    fun setUiConfig(config: ButtonListItemSecondaryUiConfig) {
        // The last config applied is kept in configCache before the views are changed.
        configCache.value = config
        with(viewBinding) {
            buttonText.setBackgroundResource(config.bgResId)
            // setTextColor with an Int takes a colour value, so the @ColorRes id is resolved to
            // a colour first.
            buttonText.setTextColor(context.getColor(config.actionTextColorResId))
            buttonText.setVisible(config.actionButtonIsVisible)
        }
    }

}
