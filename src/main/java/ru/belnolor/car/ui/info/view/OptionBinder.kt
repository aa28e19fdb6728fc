package ru.belnolor.car.ui.info.view

import ru.belnolor.car.presentation.info.data.CarOptionUiData

internal object OptionBinder : (CarOptionWidget, CarOptionUiData) -> Unit {

    /**
     * Reused widgets get the new option applied in place.
     */
    override fun invoke(view: CarOptionWidget, uiData: CarOptionUiData) {
        view.update(uiData)
    }
}
