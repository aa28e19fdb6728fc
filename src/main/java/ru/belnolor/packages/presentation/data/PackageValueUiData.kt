/*
 * A row with a title plus primary and secondary values; the values default to empty.
 */
package ru.belnolor.packages.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class PackageValueUiData(
    val title: CharSequence,
    val primaryValue: CharSequence = "",
    val secondaryValue: String = "",
) : UiData {

    /**
     * Converting the CharSequence title to a String keeps the key a plain String even when the
     * title is styled text.
     */
    override val itemKey: Any? get() = title.toString()
}
