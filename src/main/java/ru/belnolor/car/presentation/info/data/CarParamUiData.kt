/*
 * Holds one car parameter row keyed by its id: a title, an icon URL and optional click data.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class CarParamUiData(
    val id: String,
    val title: String,
    val iconUrl: String,
    val clickData: ClickData?,
) : UiData {

    override val itemKey: String get() = id
}
