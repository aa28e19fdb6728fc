/*
 * Wraps SecondaryButtonMainData as a recycler item keyed by id, together with its padding and an
 * optional click payload for the delegate.
 */
package ru.belnolor.design_system.components.secondary_button_main.delegate

import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
data class SecondaryButtonMainUiData(
    private val id: String,
    val secondaryButtonMainData: SecondaryButtonMainData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val clickData: ClickData? = null
) : UiData {

    /**
     * This is true only for an enabled Content that also has clickData; Loading, a disabled
     * Content or a null clickData all give false.
     */
    val isClickable: Boolean
        get() {
            val data = secondaryButtonMainData
            return (data is SecondaryButtonMainData.Content && data.enabled) && clickData != null
        }

    override val itemKey: String get() {
        return id
    }
}
