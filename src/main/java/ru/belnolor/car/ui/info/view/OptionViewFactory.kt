/*
 * Creates the widget that matches each option variant and binds the data at once, so a new view
 * shows its content before any later rebind.
 */
package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.car.ui.info.view.option.BaseCarOptionWidget
import ru.belnolor.car.ui.info.view.option.CarOptionLabelWidget
import ru.belnolor.car.ui.info.view.option.CarOptionTextWidget

internal object OptionViewFactory : (ViewGroup, CarOptionUiData) -> BaseCarOptionWidget {

    /**
     * This when has no else, so each CarOptionUiData variant must map to a widget here.
     */
    override fun invoke(container: ViewGroup, uiData: CarOptionUiData): BaseCarOptionWidget =
        when (uiData) {
            is CarOptionUiData.Text -> CarOptionTextWidget(container.context)
            is CarOptionUiData.Label -> CarOptionLabelWidget(container.context)
        }.apply { bind(uiData) }
}
