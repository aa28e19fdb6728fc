package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarFeaturesPreviewUiData : UiData {

    /**
     * Returns the default key from UiData, so Stub keeps whatever the interface supplies.
     */
    override fun getItemKey(): Any = super.getItemKey()

    data class Short(
        val optionsUiData: List<CarShortOptionUiData>,
    ) : CarFeaturesPreviewUiData() {

        // The key is the list of option ids, so two previews match only when their options match
        // in order.
        override fun getItemKey(): List<Any> = optionsUiData.map(CarShortOptionUiData::getItemKey)
    }

    data class Full(
        val optionUiData: CarOptionUiData,
    ) : CarFeaturesPreviewUiData() {

        override fun getItemKey(): String = optionUiData.getItemKey()
    }

    object Stub : CarFeaturesPreviewUiData()
}
