/*
 * Sealed UiData with three variants that share an offset: Data wraps a list of UI items, Loader
 * carries only an offset, and None is a singleton fixed at offset 0.
 */
package ru.belnolor.car.ui.info.data

import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarInfoTariffsPreviewUiData(open val offset: Float) : UiData {

    data class Data(
        override val offset: Float,
        val uiItems: List<UiData>
    ) : CarInfoTariffsPreviewUiData(offset) {

        /**
         * Constant key, so every Data instance has this same itemKey whatever its items.
         */
        override val itemKey: String get() = "id_data"
    }

    data class Loader(override val offset: Float) : CarInfoTariffsPreviewUiData(offset) {

        override val itemKey: String get() = "id_loader"
    }

    object None : CarInfoTariffsPreviewUiData(0f)

    private companion object
}
