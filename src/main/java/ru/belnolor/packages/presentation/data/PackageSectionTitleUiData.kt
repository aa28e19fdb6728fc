package ru.belnolor.packages.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A section heading of the package details; the title is the item key.
 */
data class PackageSectionTitleUiData(
    val title: String,
) : UiData {

    override val itemKey: Any? get() = title
}
