/*
 * Carries one rent-info list item: the data to draw, an optional payload for label taps, and the
 * padding to apply.
 */
package ru.belnolor.design_system.components.rent_info.delegate

import ru.belnolor.design_system.components.rent_info.RentInfoData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class RentInfoUiData(
    val id: String,
    val rentInfoData: RentInfoData,
    val labelClickData: ClickData? = null,
    val padding: ComponentPadding = ComponentPadding.createAllPadding(),
) : UiData {
    /**
     * The item key is the id alone, so two items with the same id share a key.
     */
    override val itemKey: String get() = id
}
