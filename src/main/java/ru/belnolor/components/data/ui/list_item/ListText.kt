/*
 * Text for a list row, with HTML allowed by default and an optional component text and style.
 */
package ru.belnolor.components.data.ui.list_item

import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.data.CharSequenceString

data class ListText(
    val text: CharSequenceString = CharSequenceString(),
    val textComponent: ComponentText? = null,
    val allowHtml: Boolean = true,
    val style: Int? = null,
)
