/*
 * Base for RecyclerView groups of action buttons: each subclass chooses the layout and receives
 * its items and click callback through the two abstract methods.
 */
package ru.belnolor.components.view.actions_group

import android.content.Context
import android.util.AttributeSet
import ru.belnolor.components.view.InactiveRecyclerView
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Группа кнопок действий
 */
abstract class ActionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : InactiveRecyclerView(context, attrs) {
    init {
        // Children may draw beyond their own bounds and into the padding.
        clipChildren = false
        clipToPadding = false
    }

    abstract fun setOnActionClickListener(clickAction: (clickData: ClickData) -> Unit)

    abstract fun submitItems(uiItems: List<UiData>)
}
