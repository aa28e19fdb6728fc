/*
 * Widget that shows a tariff status as a vertical list of list items, thin dividers and spaces
 * inside a RecyclerView, with horizontal padding only. bindData sets the list background and
 * replaces the adapter contents. A click on a list item whose payload is a SerializedField is sent
 * upward through dispatchAction as a UiBlockAction.Details, and any other click is dropped.
 */
package ru.belnolor.car.ui.ride.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.WidgetCarTariffStatusBinding
import ru.belnolor.car.presentation.ride.data.CarTariffStatusUiData
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.components.view.delegate.ListItemViewDelegate
import ru.belnolor.components.view.delegate.ThinDividerViewDelegate
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.design_system.components.space.delegate.SpaceViewDelegate
import ru.belnolor.util.android.extensions.disableChangeAnimations
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class CarTariffStatusWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ActionWidget(context, attrs) {

    /**
     * The binding is taken from the child view with this id, so it can only be used after init has
     * inflated the layout.
     */
    private val viewBinding: WidgetCarTariffStatusBinding by viewBinding(WidgetCarTariffStatusBinding::bind, R.id.Q)

    private val dataAdapter = object : RecyclerAdapterDelegated(
        ListItemViewDelegate(::handleClick),
        ThinDividerViewDelegate(),
        SpaceViewDelegate()
    ) {}

    /**
     * Padding is set on the sides only (space20 left and right, zero top and bottom) before the
     * layout is inflated into this view.
     */
    init {
        val paddingXPx = Spaces.space20
        setPadding(paddingXPx, 0, paddingXPx, 0)
        inflateLayout(R.layout.z)

        viewBinding.statusList.run {
            adapter = dataAdapter
            layoutManager = LinearLayoutManager(context)
            overScrollMode = View.OVER_SCROLL_NEVER
            disableChangeAnimations()
        }
    }

    /**
     * A null payload, or one of any other type, produces no action.
     */
    private fun handleClick(data: ClickData) {
        (data.payload as? SerializedField)
            ?.let { detailsAction ->
                dispatchAction(UiBlockAction.Details(detailsAction))
            }
    }

    /**
     * Each call replaces both the background and the whole item list, so callers pass the full
     * state every time.
     */
    fun bindData(data: CarTariffStatusUiData) {
        with(viewBinding) {
            statusList.setBackgroundResource(data.backgroundId)
        }
        dataAdapter.updateItems(data.uiItems)
    }
}
