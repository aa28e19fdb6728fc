/*
 * A vertical RecyclerView that lists one filter category's models through a FilterModelsAdapter,
 * spaces the items with space_10 and routes taps to a replaceable listener.
 */
package ru.belnolor.search.ui.filter.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.core.adapter.decorator.ItemSpacingDecorator
import ru.belnolor.search.R
import ru.belnolor.search.presentation.filter.data.FilterModelUiData
import ru.belnolor.search.ui.filter.adapter.FilterModelsAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.UiData

internal class FilterCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /**
     * Starts as a no-op, so taps that come before setOnModelClickListener is called are dropped.
     */
    private var onModelClick: (data: FilterModelUiData) -> Unit = ::ignoreModelClick
    private val space10 by lazy { computeSpace10(context) }
    /**
     * The adapter's lambda reads onModelClick at each tap, so a listener set later takes effect
     * without rebuilding the adapter.
     */
    private val dataAdapter by lazy { createDataAdapter(this) }

    /**
     * Property initializers run before this block, so the lazy delegates already exist and resolve
     * here on first access.
     */
    init {
        layoutManager = LinearLayoutManager(context)
        overScrollMode = View.OVER_SCROLL_NEVER
        adapter = dataAdapter
        // Three of the decorator's four spacings get space_10 in pixels and one gets 0.
        addItemDecoration(ItemSpacingDecorator(space10, space10, 0, space10))

        setupDefaults()
    }

    fun setData(data: List<UiData>) {
        dataAdapter.updateItems(data)
    }

    fun setOnModelClickListener(onModelClick: (FilterModelUiData) -> Unit) {
        this.onModelClick = onModelClick
    }

    companion object {

        private fun createDataAdapter(parent: FilterCategoryView): FilterModelsAdapter {
            return FilterModelsAdapter { data -> parent.onModelClick(data) }
        }

        private fun ignoreModelClick(model: FilterModelUiData) {}

        private fun computeSpace10(
            context: Context
        ): Int = context.resources.getDimensionPixelSize(R.dimen.space_10)
    }
}
