package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarShortOptionUiData : UiData {

    /**
     * Returns the default key from UiData; both subclasses override it with their id.
     */
    override fun getItemKey(): Any = super.getItemKey()

    /**
     * Counter and Icon with the same id share one key.
     */
    data class Counter(val id: String, val text: String) : CarShortOptionUiData() {
        override fun getItemKey(): String = id
    }

    data class Icon(val id: String, val iconUrl: String) : CarShortOptionUiData() {
        override fun getItemKey(): String = id
    }
}
