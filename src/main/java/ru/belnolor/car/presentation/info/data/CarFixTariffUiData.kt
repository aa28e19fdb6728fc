/*
 * Holds one fixed-tariff block keyed by its id: an optional header item, its list section, nested
 * favorite items of any UiData type and optional click data.
 */
package ru.belnolor.car.presentation.info.data

import ru.belnolor.components.data.ui.list_item.ListSection
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class CarFixTariffUiData(
    val id: String,
    val headUiData: OldListItemUiData?,
    val section: ListSection,
    val favoritesUiData: List<UiData>,
    val clickData: ClickData?,
) : UiData {

    override val itemKey: String get() = id
}
