/*
 * Describes a list section with a title, param text, rows and a loading flag, and both the section
 * and each row expose their id as itemKey.
 */
package ru.belnolor.constructor.presentation.data

import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.UiData

data class ConstructorSectionUiData(
    val id: String,
    val title: CharSequenceString,
    val param: CharSequenceString,
    val rowsUiData: List<RowUiData>,
    val loading: Boolean
) : UiData {
    override val itemKey: String
        get() = id

    /**
     * Items are typed Any, so a row can hold content of any type.
     */
    data class RowUiData(
        val id: String,
        val items: List<Any>
    ) : UiData {
        override val itemKey: String
            get() = id
    }
}
