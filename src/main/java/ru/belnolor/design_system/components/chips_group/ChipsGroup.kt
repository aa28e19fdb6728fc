/*
 * Shows a list of chip items in a horizontal, non-nested-scrolling `RecyclerView`, in one of two
 * layouts. `SCROLLABLE` mode uses a horizontal linear layout. `FIXED` mode uses a grid with one
 * column per item, so every item sits in one row. `dataManager` picks the manager for the current
 * mode. `setItems` and `setMode` reassign it when the item count or the mode changes. Clicks from
 * every chip go through one `clickAction` that can be set at any time.
 */
package ru.belnolor.design_system.components.chips_group

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.design_system.components.chips_group.adapter.ChipsGroupAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class ChipsGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    private var clickAction: ((ClickData) -> Unit)? = null

    /**
     * The lambda reads `clickAction` on each click, so a listener set after construction still
     * applies.
     */
    private val adapter = ChipsGroupAdapter { clickAction?.invoke(it) }
    private var mode = ChipsGroupMode.SCROLLABLE

    private val scrollableModeManager by lazy {
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * This replaces itself whenever the needed span count differs from its own.
     */
    private var fixedModeManager = GridLayoutManager(context, 2)

    private val dataDecorator by lazy { ChipsGroupDecorator() }

    private val dataManager: RecyclerView.LayoutManager
        get() = when (mode) {
            ChipsGroupMode.SCROLLABLE -> scrollableModeManager
            ChipsGroupMode.FIXED -> dataFixedModeManager
        }

    init {
        clipChildren = false
        clipToPadding = false

        setAdapter(adapter)

        layoutManager = dataManager

        isNestedScrollingEnabled = false

        setupDefaults()
    }

    fun setItems(uiItems: List<UiData>) {
        // The count is read before the update, because the fixed grid's span count must follow the
        // new item count.
        val shouldUpdateLayoutManager = adapter.itemCount != uiItems.count()
        adapter.updateItems(uiItems)
        if (shouldUpdateLayoutManager) {
            layoutManager = dataManager
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Added on attach and removed on detach, so a view that is attached again does not stack
        // the decoration twice.
        addItemDecoration(dataDecorator)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeItemDecoration(dataDecorator)
    }

    // One column per item; GridLayoutManager needs at least one span.
    private val dataFixedModeManager: GridLayoutManager
        get() {
            // For example, 3 items give 3 spans, and 0 items give 1 span.
            val spanCount = adapter.itemCount.coerceAtLeast(1)
            return if (fixedModeManager.spanCount != spanCount) {
                fixedModeManager = GridLayoutManager(context, spanCount)
                fixedModeManager
            } else {
                fixedModeManager
            }
        }

    fun setMode(chipsGroupMode: ChipsGroupMode) {
        if (mode == chipsGroupMode) return
        mode = chipsGroupMode
        layoutManager = dataManager
    }

    /**
     * Stores the callback that gets the click data of any tapped chip.
     */
    fun setOnClickListener(clickAction: ((ClickData) -> Unit)) {
        this.clickAction = clickAction
    }
}
