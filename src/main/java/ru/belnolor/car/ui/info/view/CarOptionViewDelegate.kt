package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.car.R
import ru.belnolor.car.databinding.ViewCarOptionDelegateBinding
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Адаптер для [CarOptionWidget]
 */
class CarOptionViewDelegate : AdapterDelegate {

    /**
     * Only CarOptionUiData reaches this delegate, so the cast in bind cannot see another type.
     */
    override fun isForItem(uiData: UiData): Boolean = uiData is CarOptionUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) :
        BaseViewHolder(parent, R.layout.view_car_option_delegate) {

        private val viewBinding by viewBinding(ViewCarOptionDelegateBinding::bind)

        // The cast relies on isForItem having matched. The widget is reused across items, so
        // bind must fully reset its state.
        override fun bind(data: UiData) = viewBinding.widget.bind(data as CarOptionUiData)
    }

}
