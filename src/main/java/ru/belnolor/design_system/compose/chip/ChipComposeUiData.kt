/*
 * Bundles everything needed to render one chip as a list item: what it shows, its size, style,
 * state and optional action.
 */
package ru.belnolor.design_system.compose.chip

import ru.belnolor.design_system.compose.common.ComponentState
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.util.android.utils.recycler.UiData

data class ChipComposeUiData(
    val id: String = "",
    val configurationData: ChipConfigurationData,
    val size: ChipComposeSize = ChipComposeSize.Big,
    val style: ChipComposeStyle = ChipComposeStyle.Main,
    val componentState: ComponentState = ComponentState.Normal,
    val uiAction: UiAction? = null
) : UiData {

    /**
     * Keys the item by id, so items left with the default id share one key.
     */
    override val itemKey get() = id
}
