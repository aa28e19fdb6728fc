/*
 * Models a features preview row as short chips, one full option, or a stub that keeps the base
 * key.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarFeaturesPreviewUiData : UiData {

    override val itemKey: Any? get() = super.itemKey

    data class Short(
        val optionsUiData: List<CarShortOptionUiData>,
    ) : CarFeaturesPreviewUiData() {

        /**
         * The key is the chips' keys in order, so counters a and b give [a, b].
         */
        override val itemKey: List<Any?> get() = optionsUiData.map(CarShortOptionUiData::itemKey)
    }

    data class Full(
        val optionUiData: CarOptionUiData,
    ) : CarFeaturesPreviewUiData() {

        override val itemKey: String get() = optionUiData.itemKey
    }

    object Stub : CarFeaturesPreviewUiData()
}
