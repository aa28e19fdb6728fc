package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import ru.belnolor.car.presentation.info.data.CarParamUiData
import ru.belnolor.car.ui.common.view.CarParamView
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal class CarParamViewDelegate(
    private val onItemClick: (ClickData) -> Unit
) : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is CarParamUiData
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(parent)
    }

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(CarParamView(parent.context)) {

        override fun bind(data: UiData) {
            data as CarParamUiData

            (itemView as CarParamView).bindData(data)

            // A listener is set only when clickData exists and is cleared when it is null,
            // so a recycled view does not keep an older click.
            data.clickData?.run { itemView.setOnClickListener { onItemClick(this) } }
                ?: itemView.setOnClickListener(null)
        }
    }
}
