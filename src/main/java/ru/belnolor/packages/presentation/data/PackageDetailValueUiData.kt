/*
 * A detail row with a title and a value; the value defaults to empty, so a row can show only a
 * title.
 */
package ru.belnolor.packages.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class PackageDetailValueUiData(
    val title: String,
    val value: String = "",
) : UiData {

    /**
     * The title is the key, so rows in one list need distinct titles to be told apart.
     */
    override val itemKey: Any? get() = title
}
