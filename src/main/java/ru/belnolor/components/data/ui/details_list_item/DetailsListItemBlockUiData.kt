/*
 * Holds the display data for one details block. Every content field may be null, and the private
 * id is exposed only as the adapter's itemKey.
 */
package ru.belnolor.components.data.ui.details_list_item

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.AnnotatedString
import ru.belnolor.util.android.utils.recycler.UiData

@Immutable
data class DetailsListItemBlockUiData(
    private val id: String,
    val title: AnnotatedString? = null,
    val text: AnnotatedString? = null,
    val texts: List<Text>? = null
) : UiData {

    /**
     * Two blocks with the same id give the same key, even when their content differs.
     */
    override val itemKey: String get() = id

    @Immutable
    data class Text(
        val start: AnnotatedString?,
        val middle: AnnotatedString? = null,
        val end: AnnotatedString? = null,
    )
}
