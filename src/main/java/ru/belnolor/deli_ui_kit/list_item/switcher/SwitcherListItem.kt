/*
 * Extends ListItem with a secondary view that holds a switch, built lazily from the same
 * attributes and attached through setListItemSecondaryInfo. The init block reads the thumb and
 * track colours, title, checked state and enabled state from styled attributes, with
 * SwitcherListItemStyle as the default style. It keeps the colours in uiConfig as fallbacks.
 * Clicks on the secondary view go through onClickAction, which does nothing until
 * setOnClickListenerAction replaces it.
 */
package ru.belnolor.deli_ui_kit.list_item.switcher

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.list_item.ListItem
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.extensions.setVisible

/**
 * Switcher list item
 */
open class SwitcherListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ListItem(context, attrs) {

    private val attributes = attrs
    private var onClickAction: () -> Unit = {}

    private val secondaryView: SwitcherListItemSecondaryView by lazy {
        SwitcherListItemSecondaryView(context, attributes)
    }

    private var uiConfig: SwitcherListItemUiConfig? = null

    init {
        withStyledAttributes(attrs, R.styleable.SwitcherListItem, 0, R.style.SwitcherListItemStyle) {
            // uiConfig must be filled before the colour setters run, because a null argument makes
            // them fall back to these XML colours.
            uiConfig = SwitcherListItemUiConfig(
                thumbColor = getColorStateList(R.styleable.SwitcherListItem_thumbColor),
                trackColor = getColorStateList(R.styleable.SwitcherListItem_trackColor),
            )
            setSwitchThumbColor(uiConfig?.thumbColor)
            setSwitchTrackColor(uiConfig?.trackColor)
            setSwitchTitle(getString(R.styleable.SwitcherListItem_switchTitle).orEmpty())
            setCheckedState(getBoolean(R.styleable.SwitcherListItem_isChecked, false))
            // Enabled defaults to true and checked defaults to false when the attributes are
            // absent.
            setEnabledState(getBoolean(R.styleable.SwitcherListItem_isEnabled, true))
        }
        // The listener reads onClickAction each time it is called, so a later
        // setOnClickListenerAction takes effect without registering the listener again.
        secondaryView.setOnClickListener { onClickAction() }

        setListItemSecondaryInfo(secondaryView)
    }

    fun setCheckedState(isChecked: Boolean) {
        secondaryView.switch = isChecked
    }

    fun setEnabledState(isEnabled: Boolean) {
        secondaryView.isEnabled = isEnabled
    }

    fun setOnClickListenerAction(action: () -> Unit) {
        onClickAction = action
    }

    fun setSwitchThumbColor(thumbColor: ColorStateList?) {
        // Passing null restores the thumb colour read from XML, which may itself be null.
        secondaryView.setThumbColor(thumbColor ?: uiConfig?.thumbColor)
    }

    fun setSwitchTitle(title: CharSequence) {
        secondaryView.title = title
    }

    fun setSwitchTrackColor(trackColor: ColorStateList?) {
        secondaryView.setTrackColor(trackColor ?: uiConfig?.trackColor)
    }

    fun setSwitchVisible(visible: Boolean) {
        secondaryView.setVisible(visible)
    }
}
