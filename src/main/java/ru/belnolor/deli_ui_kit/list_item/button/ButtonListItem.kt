/*
 * Puts a ButtonListItemSecondaryView in the secondary slot of a ListItem. The setters pass action
 * text, click action and UI config on to that one view.
 */
package ru.belnolor.deli_ui_kit.list_item.button

import android.content.Context
import android.util.AttributeSet
import ru.belnolor.deli_ui_kit.list_item.ListItem

class ButtonListItem(
    context: Context,
    attrs: AttributeSet?,
) : ListItem(context, attrs) {

    private val secondaryViewLazy: Lazy<ButtonListItemSecondaryView> = lazy { ButtonListItemSecondaryView(context) }
    private val secondaryView: ButtonListItemSecondaryView get() = secondaryViewLazy.value

    init {
        // Reading secondaryView here forces the lazy, so the view exists and is registered before
        // any setter runs.
        setListItemSecondaryInfo(secondaryView)
    }

    fun setActionText(text: String) {
        secondaryView.actionText = text
    }

    fun setOnButtonClickAction(action: () -> Unit) {
        secondaryView.setOnClickAction(action)
    }

    fun setUiConfig(config: ButtonListItemSecondaryUiConfig) {
        secondaryView.setUiConfig(config)
    }
}
