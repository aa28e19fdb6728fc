/*
 * Lists expandable rows in a non-scrolling RecyclerView on a rounded background. A row click runs
 * onItemClicked, which closes the row recorded in selectedIndex and then toggles the clicked row.
 * Only an opening toggle reports the position to the listener set by setOnExpandClickListener, and
 * a closing toggle reports nothing.
 */
package ru.belnolor.design_system.components.expandable_list.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.deli_resources.R
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.components.expandable_list.adapter.ExpandableListListAdapter
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.UiData

internal class ExpandableListListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private val clickListeners = listOf(::onItemClicked)
    private val adapter = ExpandableListListAdapter(clickListeners)
    private var selectedIndex: Int? = null
    /**
     * The default is a no-op, so opening a row before any listener is set does nothing further.
     */
    private var expandClickListener: (Int) -> Unit = ::ignoreClick

    init {
        setAdapter(adapter)
        setBackground(createBackground())
        isNestedScrollingEnabled = false
        addItemDecoration(ExpandableListDividerDecorator(context))
    }

    private fun createBackground(): Drawable {
        val drawableParams = DrawableParams(
            defaultValue = R.color.j,
            corners = DrawableCorners(all = Corner.sheetRadius),
        )
        return this.buildDrawableForView(drawableParams)
    }

    private fun ignoreClick(position: Int) {
        // do nothing
    }

    /**
     * The previous row is closed first, and then the clicked row is toggled. When the previous row
     * is the clicked row, collapsePrevious leaves it alone and toggleExpansion handles it.
     */
    private fun onItemClicked(view: View, position: Int) {
        collapsePrevious(view)
        toggleExpansion(view, position)
    }

    /**
     * selectedIndex is used as a child index, not an adapter position, so it only matches while
     * the children line up with positions; a missing child or missing id view is skipped here.
     */
    private fun collapsePrevious(currentView: View) {

        val previousSelectedItemView = selectedIndex?.let { previousSelectedIndex ->
            this.getChildAt(previousSelectedIndex)
                ?.findViewById<ExpandableListItemView>(ru.belnolor.design_system.R.id.n1)
        } ?: return

        // isExpanded() false means the body is shown, so only an open row other than the clicked
        // one is closed.
        if (!previousSelectedItemView.isExpanded() && previousSelectedItemView != currentView) {
            previousSelectedItemView.collapse()
        }
    }

    private fun toggleExpansion(view: View, position: Int) {
        if (view !is ExpandableListItemView) return

        // A true flag means the row is closed, so it opens and notifies the listener; otherwise it
        // closes without a notice. Example: row 0 is open and row 2 is tapped. Row 0 closes, row 2
        // opens, the listener gets 2 and selectedIndex becomes 2.
        if (view.isExpanded()) {
            view.expand()
            expandClickListener(position)
        } else {
            view.collapse()
        }
        selectedIndex = position
    }


    fun setItems(uiItems: List<UiData>) {
        adapter.updateItems(uiItems)
    }

    fun setBackground(background: DrawableParams) {
        setBackground(this.buildDrawableForView(background))
    }

    fun setOnExpandClickListener(listener: (Int) -> Unit) {
        expandClickListener = listener
    }
}
