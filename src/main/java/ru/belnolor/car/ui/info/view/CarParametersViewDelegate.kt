/*
 * Renders a CarParametersUiData row as a horizontally scrolling nested list of parameters.
 * isForItem picks the row by type, and createViewHolder inflates view_car_parameters. Each holder
 * owns one CarParametersAdapter built from this delegate's clickAction, so clicks in the nested
 * list reach the same callback. bind only replaces the nested adapter's items.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarParametersBinding
import ru.belnolor.car.presentation.info.data.CarParametersUiData
import ru.belnolor.car.ui.info.adapter.CarParametersAdapter
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class CarParametersViewDelegate(private val clickAction: (Any?) -> Unit) : AdapterDelegate {
    override fun isForItem(uiData: UiData): Boolean = uiData is CarParametersUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_car_parameters) {

        private val viewBinding: ViewCarParametersBinding by viewBinding(ViewCarParametersBinding::bind)

        // Created on first access and then reused for every bind of this holder. The outer
        // delegate is passed in so that its clickAction reaches the nested adapter.
        private val adapter by lazy { createAdapter(this@CarParametersViewDelegate) }

        init {
            with(viewBinding.recyclerView) {
                adapter = this@ViewHolder.adapter
                // Horizontal and not reversed, so items run left to right in list order.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                setupDefaults()
            }
        }

        override fun bind(data: UiData) {
            // bind relies on isForItem having matched the item; any other UiData throws
            // ClassCastException here.
            with(data as CarParametersUiData) {
                adapter.updateItems(data.items)
            }
        }

        private fun createAdapter(delegate: CarParametersViewDelegate): CarParametersAdapter {
            return CarParametersAdapter(delegate.clickAction)
        }
    }
}
