/*
 * Describes the date switcher's title, icons, click handlers and enabled state, and falls back to
 * the default style and icons when they are not given. Its two derived flags make an icon
 * clickable only when the enabled state allows that side and a click handler is set.
 */
package ru.belnolor.rents_history.presentation.ride_route.data

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.rents_history.R
import ru.belnolor.util.android.utils.recycler.ClickData

data class DateSwitcherUiData(
    val enabled: DateSwitcherEnabledState,
    val title: ComponentText,
    val style: DateSwitcherStyle = DateSwitcherStyle.createDefault(),
    val iconStart: ComponentIcon.Image = ComponentIcon.Image.Drawable(R.drawable.b),
    val iconEnd: ComponentIcon.Image = ComponentIcon.Image.Drawable(R.drawable.d),
    val startIconClickData: ClickData? = null,
    val endIconClickData: ClickData? = null
) {
    /**
     * For example, END with endIconClickData set gives true, but ALL with a null handler gives
     * false.
     */
    val isEndIconClickable: Boolean
        get() = (enabled == DateSwitcherEnabledState.ALL || enabled == DateSwitcherEnabledState.END) && endIconClickData != null

    val isStartIconClickable: Boolean
        get() = (enabled == DateSwitcherEnabledState.ALL || enabled == DateSwitcherEnabledState.START) && startIconClickData != null
}
