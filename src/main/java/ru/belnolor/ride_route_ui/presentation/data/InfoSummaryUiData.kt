/*
 * A list row's title and summary, with the title serving as its item key.
 */
package ru.belnolor.ride_route_ui.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

data class InfoSummaryUiData(
    var title: CharSequence,
    var summary: CharSequence
) : UiData {

    override val itemKey get() = title
}
