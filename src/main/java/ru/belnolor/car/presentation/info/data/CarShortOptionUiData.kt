/*
 * Models one short option chip, either counter text or an icon; both variants replace the base key
 * with their id.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.UiData

sealed class CarShortOptionUiData : UiData {

    override val itemKey: Any? get() = super.itemKey

    data class Counter(val id: String, val text: String) : CarShortOptionUiData() {
        override val itemKey: String get() = id
    }

    data class Icon(val id: String, val iconUrl: String) : CarShortOptionUiData() {
        override val itemKey: String get() = id
    }
}
