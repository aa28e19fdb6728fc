/*
 * Recycler item that wraps the button data with an id used as the item key, padding, and an
 * optional click payload.
 */
package ru.belnolor.design_system.components.secondary_button_description.delegate

import ru.belnolor.design_system.components.secondary_button_description.SecondaryButtonDescriptionData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class SecondaryButtonDescriptionUiData(
    val id: String,
    val secondaryButtonDescriptionData: SecondaryButtonDescriptionData,
    val padding: ComponentPadding,
    val clickData: ClickData?,
) : UiData {

    override val itemKey: String = id

    /**
     * True only when the button is enabled, not loading, and has clickData; for example, enabled
     * with loading true gives false.
     */
    val isClickable
        get() = secondaryButtonDescriptionData.enabled && !secondaryButtonDescriptionData.loading && clickData != null
}
