/*
 * List-row model for the primary button, exposing its id as the recycler item key.
 */
package ru.belnolor.design_system.components.primary_button.delegate

import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated(
    message = "Контракты переехали с делегатов в дочерние UiData элементы."
)
data class PrimaryButtonUiData(
    val id: String,
    val primaryButtonData: PrimaryButtonData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val clickData: ClickData? = null
) : UiData {

    override val itemKey get() = id

    /**
     * True only for PrimaryButtonData.Content with enabled set and a non-null clickData; every
     * other data subtype gives false.
     */
    val isClickable: Boolean
        get() = (primaryButtonData as? PrimaryButtonData.Content)?.enabled == true && clickData != null
}
