/*
 * Hosts a horizontally scrolling list of tips inside an ActionWidget. The layout is inflated in
 * init, before the view binding reads it. The list gets its padding, adapter and layout manager
 * each time the widget is attached to a window. setData pushes items to the adapter, and item
 * clicks go from the adapter to dispatchClick. setOnClickListener stores the handler in
 * innerClickAction.
 */
package ru.belnolor.car.ui.info.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.databinding.WidgetCarTipsBinding
import ru.belnolor.car.ui.info.adapter.CarTipsAdapter
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.design_system.Dimens
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

class CarTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ActionWidget(context, attrs) {

    private val dataAdapter by lazy { createAdapter() }

    private val dataManager by lazy { createLayoutManager(context) }

    init {
        // Inflation must happen here, ahead of any use of viewBinding, which binds to the views of
        // this inflated layout.
        inflateLayout(ru.belnolor.car.R.layout.widget_car_tips)
    }

    private val viewBinding by viewBinding(WidgetCarTipsBinding::bind)

    private fun createAdapter() = CarTipsAdapter(::onAdapterClick)

    private fun onAdapterClick(clickData: ClickData) {
        dispatchClick(clickData)
    }

    private fun createLayoutManager(context: Context) =
        LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)

    /**
     * Runs on every attach, reassigning the same lazily created adapter and manager each time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewBinding.tipsList.run {
            setPadding(0, Dimens.dimen12, 0, Dimens.dimen12)
            adapter = dataAdapter
            layoutManager = dataManager
            setupDefaults()
        }
    }

    /**
     * This can be called before attach, since the adapter is created lazily; it is only connected
     * to the list in onAttachedToWindow.
     */
    fun setData(data: List<UiData>) {
        dataAdapter.updateItems(data)
    }

    fun setOnClickListener(clickAction: (ClickData) -> Unit) {
        innerClickAction = clickAction
    }
}
