/*
 * Holds the immutable data for a fuel-level list item: an id, level and description strings, and a
 * nested Progress block, with the id reused as its UiData item key.
 */
package ru.belnolor.components.data.ui.fuel

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.resources.R
import ru.belnolor.util.android.utils.recycler.UiData

data class FuelLevelUiData(
    val id: String,
    val initialLevel: String,
    val description: String,
    val progress: Progress,
) : UiData {

    /**
     * Read from id on every access, so two items with equal ids report the same key.
     */
    override val itemKey: String
        get() = id

    /**
     * Each of the four singletons fixes one drawable resource id, which is passed to the
     * constructor and read through resId.
     */
    sealed class BackgroundImage(val resId: Int) {
        data object ElectricFull : BackgroundImage(R.drawable.bg_fuel_electric_full)
        data object GasolineFull : BackgroundImage(R.drawable.bg_fuel_gasoline_full)
        data object ElectricHalf : BackgroundImage(R.drawable.bg_fuel_electric_half)
        data object GasolineHalf : BackgroundImage(R.drawable.bg_fuel_gasoline_half)
    }

    /**
     * Only icon is nullable; every other field is required.
     */
    data class Progress(
        val title: String,
        val icon: ComponentIcon.Image?,
        val backgroundImage: ComponentIcon.Image,
        val additionalTitle: String,
        val additionalSubtitle: String,
    )
}
