/*
 * Wraps CardData as a recycler item with padding and optional click data.
 */
package ru.belnolor.design_system.components.card.delegate

import ru.belnolor.design_system.components.card.CardData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class CardUiData(
    private val id: String,
    val cardData: CardData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
    val clickData: ClickData? = null
) : UiData {
    /**
     * The private id reaches the list only as this item key.
     */
    override val itemKey: String get() = id
}
