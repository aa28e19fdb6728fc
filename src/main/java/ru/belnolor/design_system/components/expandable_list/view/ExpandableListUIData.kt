package ru.belnolor.design_system.components.expandable_list.view

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A list of rows that open to show their body. A null margin side keeps the view's current margin;
 * a null [params] keeps the list's default background.
 */
data class ExpandableListUIData(
    val itemId: String,
    val items: List<UiData>,
    val params: DrawableParams? = null,
    val margins: ComponentPadding = ComponentPadding(),
) : UiData {

    override val itemKey: String
        get() = itemId

    /** One row: [title] is always shown, [body] only while the row is open. */
    data class Item(
        val title: String,
        val body: ComponentText,
        val itemId: String,
        val payloadClick: String,
    ) : UiData {

        override val itemKey: String
            get() = itemId
    }
}
