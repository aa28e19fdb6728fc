package ru.belnolor.car.ui.info.view

import android.view.ViewGroup
import ru.belnolor.car.presentation.info.data.CarOptionUiData

/**
 * Builds a widget already filled with its option, so a new view shows data before any binder call.
 */
internal object OptionViewFactory : (ViewGroup, CarOptionUiData) -> CarOptionWidget {

    override fun invoke(container: ViewGroup, uiData: CarOptionUiData): CarOptionWidget =
        CarOptionWidget(container.context).apply { update(uiData) }
}
