package ru.belnolor.packages.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The package's name at the top of its details; the title is the item key.
 */
data class PackageTitleUiData(
    val title: String,
) : UiData {

    override val itemKey: Any? get() = title
}
