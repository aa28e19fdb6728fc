/*
 * Row for one country, holding the CountryCode behind it and the click data that is passed back
 * when the row is picked.
 */
package ru.belnolor.authorization.presentation.country

import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.util.android.utils.recycler.ClickData

internal data class CountryUiItem(
    override val title: String,
    override val isSelected: Boolean,
    override val extraText: String?,
    val extra: CountryCode,

    val clickData: ClickData = ClickData(title, extra),
) : RegionUiItem {

    /**
     * Reuses the key defined by UiData.
     */
    override val itemKey get() = super.itemKey
}
