/*
 * Wraps a card button state as a list item keyed by id, with padding and optional click data.
 */
package ru.belnolor.design_system.components.card_button.delegate

import ru.belnolor.design_system.components.card_button.CardButtonData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

public data class CardButtonUiData(
    val id: String,
    val cardButtonData: CardButtonData,
    val padding: ComponentPadding = ComponentPadding.zeroPadding,
    val clickData: ClickData? = null,
) : UiData {
    override val itemKey: String
        get() = id
    /**
     * True only for Content with an enabled button and non-null clickData, so a Loading item is
     * never clickable.
     */
    val isClickable: Boolean
        get() = (cardButtonData as? CardButtonData.Content)?.button?.enabled == true && clickData != null
}
