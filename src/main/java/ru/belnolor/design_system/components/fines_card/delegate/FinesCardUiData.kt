/*
 * Wraps a fines card's display data as a list item keyed by its id, with optional click payloads
 * for the card and its button.
 */
package ru.belnolor.design_system.components.fines_card.delegate

import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.fines_card.FinesCardData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class FinesCardUiData(
    val id: String,
    val finesCardData: FinesCardData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val fineDetailsClickData: ClickData? = null,
    val buttonClickData: ClickData? = null,
) : UiData {

    override val itemKey: String get() = id

    /**
     * True when the button is Content, enabled and has a payload, or when a details payload
     * exists; a disabled button alone leaves the card unclickable.
     */
    fun isClickable(): Boolean =
        ((finesCardData.button as? Button48Data.Content)?.enabled == true && buttonClickData != null) ||
                fineDetailsClickData != null
}
