/*
 * Groups the rent buttons' items with an offset; the companion keeps one shared default, with
 * offset -1 and no items, built lazily on first access.
 */
package ru.belnolor.car.presentation.common.data

import ru.belnolor.util.android.utils.recycler.UiData

data class CarRentButtonsUiData(
    val offset: Float,
    val uiData: List<UiData>,
) {

    companion object {

        val default: CarRentButtonsUiData
            get() = defaultLazy.value

        private val defaultLazy: Lazy<CarRentButtonsUiData> = lazy(::createDefault)

        private fun createDefault(): CarRentButtonsUiData = CarRentButtonsUiData(
            offset = -1f,
            uiData = emptyList(),
        )
    }
}
