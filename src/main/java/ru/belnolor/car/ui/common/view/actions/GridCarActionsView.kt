/*
 * Non-nested-scrolling RecyclerView that lays out action items in a two-column grid. Items go in
 * through setUiItems to CarActionsGroupAdapter, and taps come back from the adapter's lambda to
 * whichever listener setOnClickListener stored last. The spacing decorator is added on attach and
 * removed on detach, so repeated reattachment never stacks duplicate decorations.
 */
package ru.belnolor.car.ui.common.view.actions

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.car.ui.common.view.actions.adapter.CarActionsGroupAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class GridCarActionsView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    // Span count 2 must match the even and odd column logic in CarActionsDecorator.
    private val layoutManager = GridLayoutManager(context, 2)
    private val dataDecorator by lazy { CarActionsDecorator() }
    private var clickAction: ((ClickData) -> Unit)? = null
    // The lambda reads clickAction at click time, so a listener set or replaced after construction
    // still applies; until one is set, taps do nothing.
    private val adapter = CarActionsGroupAdapter { clickAction?.invoke(it) }

    init {
        clipChildren = false
        clipToPadding = false

        setAdapter(adapter)
        setLayoutManager(layoutManager)
        isNestedScrollingEnabled = false

        setupDefaults()
    }

    fun setUiItems(uiItems: List<UiData>) {
        adapter.updateItems(uiItems)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        addItemDecoration(dataDecorator)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeItemDecoration(dataDecorator)
    }

    // This overloads rather than overrides View.setOnClickListener: it receives item ClickData,
    // not taps on the grid view itself.
    fun setOnClickListener(clickAction: (ClickData) -> Unit) {
        this.clickAction = clickAction
    }
}
