package ru.belnolor.deli_ui_kit.list_item.button

import android.content.Context
import android.util.AttributeSet
import ru.belnolor.deli_ui_kit.list_item.ListItem

class ButtonListItem protected constructor(
    context: Context,
    attrs: AttributeSet?,
) : ListItem(context, attrs) {

    /**
     * Nothing here assigns this lazy, so any setter that reads secondaryView throws until it is
     * initialized.
     */
    private lateinit var secondaryViewLazy: Lazy<ButtonListItemSecondaryView>
    private val secondaryView: ButtonListItemSecondaryView get() = secondaryViewLazy.value

    fun setActionText(text: String) {
        secondaryView.actionText = text
    }

    fun setOnButtonClickAction(action: () -> Unit) {
        secondaryView.setOnClickAction(action)
    }

    /**
     * The config is applied to the action button in one step: background, text colour and
     * visibility.
     */
    fun setUiConfig(config: ButtonListItemSecondaryUiConfig) {
        secondaryView.setUiConfig(config)
    }
}
