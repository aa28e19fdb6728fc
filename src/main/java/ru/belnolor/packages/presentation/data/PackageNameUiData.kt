/*
 * A selectable package-name row; it is keyed by id, so two packages with the same title still get
 * distinct keys.
 */
package ru.belnolor.packages.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class PackageNameUiData(
    val id: String,
    val title: String,
    val selected: Boolean,
) : UiData {

    override val itemKey: Any? get() = id
}
