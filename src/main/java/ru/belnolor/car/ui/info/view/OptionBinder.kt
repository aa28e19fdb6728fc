/*
 * Rebinds a reused view to new option data, and leaves any view that is not a BaseCarOptionWidget
 * unchanged.
 */
package ru.belnolor.car.ui.info.view

import android.view.View
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.car.ui.info.view.option.BaseCarOptionWidget

internal object OptionBinder : (View, CarOptionUiData) -> Unit {

    override fun invoke(view: View, uiData: CarOptionUiData) {
        (view as? BaseCarOptionWidget)?.bind(uiData)
    }
}
