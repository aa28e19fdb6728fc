/*
 * Holds the display data for one incident dialog row: three texts, a counter with its own
 * background, an enabled flag, and the pair of text colors used when the row is unselected or
 * selected.
 */
package ru.belnolor.rents_history.presentation.ride_route.data

import androidx.annotation.ColorRes
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.drawable.DrawableParams

internal data class IncidentDialogItemData(
    val title: ComponentText,
    val subtitle: ComponentText,
    val date: ComponentText,
    val counter: Counter,
    val isEnabled: Boolean,
    val style: IncidentDialogItemStyleData,
) {

    internal data class IncidentDialogItemStyleData(
        @ColorRes val textColorDefault: Int,
        @ColorRes val textColorSelected: Int,
    )

    internal data class Counter(val value: ComponentText, val background: DrawableParams)
}
