package ru.belnolor.packages.presentation.state

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The package details screen: the rows of its list.
 */
data class PackageDetailsViewState(
    val state: List<UiData>,
) {

    fun withDetails(details: List<UiData>) = copy(state = details)
}
