/*
 * Wraps a card's state, padding and optional click data as a list item keyed by the card id.
 */
package ru.belnolor.debt.presentation.parts.data

import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class PayPartsCardButtonUiData(
    private val id: String,
    val cardButtonData: PayPartsCardButtonData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding,
    val clickData: ClickData? = null,
) : UiData {

    override val itemKey: String
        get() = id

    /**
     * True only for an enabled Content card that has click data. Loading cards and cards without a
     * button action are never clickable.
     */
    val isClickable: Boolean
        get() {
            val data = cardButtonData
            return data is PayPartsCardButtonData.Content
                && data.enabled
                && clickData != null
        }
}
