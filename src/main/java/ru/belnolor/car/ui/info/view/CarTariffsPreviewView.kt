/*
 * Shows tariff previews as a two-column grid in a RecyclerView that refuses vertical scrolling.
 * The constructor wires the adapter, grid layout manager and spacing decorator once. bind then
 * filters the incoming items, hands their inner ui data to the adapter, and sets a span lookup so
 * full-size entries fill a whole row. Item clicks travel from the adapter through onAdapterClick
 * to the handler stored by setClickAction, and are dropped while none is set.
 */
package ru.belnolor.car.ui.info.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import ru.belnolor.car.ui.info.adapter.CarTariffsPreviewAdapter
import ru.belnolor.car.ui.info.data.CarInfoTariffsPreviewUiData
import ru.belnolor.car.ui.info.data.TariffPreviewItemUiData
import ru.belnolor.car.ui.info.decorator.CarTariffsPreviewDecorator
import ru.belnolor.components.view.InactiveRecyclerView
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.ClickData

internal class CarTariffsPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : InactiveRecyclerView(context, attrs) {

    private var clickAction: ((ClickData) -> Unit)? = null

    private val dataAdapter by lazy { createAdapter() }

    private val dataManager by lazy { createDataManager(context) }

    private val dataDecorator by lazy { createDecorator() }

    /**
     * Last data passed to bind, compared with equals so that repeating an identical bind does no
     * work.
     */
    private var boundData: CarInfoTariffsPreviewUiData.Data? = null

    init {
        // With clipping off, item content can draw into the padding set below instead of being cut
        // at its edge.
        clipChildren = false
        clipToPadding = false
        adapter = dataAdapter
        layoutManager = dataManager
        addItemDecoration(dataDecorator)
        setupDefaults()
        setPadding(Spaces.space16, Spaces.space4, Spaces.space16, 0)
    }

    private fun createAdapter() = CarTariffsPreviewAdapter(::onAdapterClick)

    private fun onAdapterClick(clickData: ClickData) {
        clickAction?.invoke(clickData)
    }

    private fun createDecorator() = CarTariffsPreviewDecorator(Spaces.space8, Spaces.space4)

    /**
     * Refusing vertical scroll means the grid never scrolls on its own.
     */
    private fun createDataManager(context: Context) = object : GridLayoutManager(context, 2) {

        override fun canScrollVertically() = false
    }

    fun bind(data: CarInfoTariffsPreviewUiData.Data) {
        if (boundData == data) return

        // Items of other types are dropped, so adapter positions match positions in items, which
        // the span lookup below indexes directly.
        val items = data.uiItems.filterIsInstance<TariffPreviewItemUiData>()
        val list = items.map { item -> item.uiData }
        dataAdapter.updateItems(list)

        dataManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {

            // Full-size items span both grid columns, all others take one
            override fun getSpanSize(position: Int): Int {
                // For example, a full-size item followed by two others fills row one alone, and
                // the two others share row two.
                val size = items[position].size
                return when (size) {
                    TariffPreviewItemUiData.Size.FULL -> 2
                    else -> 1
                }
            }
        }

        // Stored only after the adapter and lookup have been updated.
        boundData = data
    }

    fun setClickAction(clickAction: (ClickData) -> Unit) {
        this.clickAction = clickAction
    }
}
