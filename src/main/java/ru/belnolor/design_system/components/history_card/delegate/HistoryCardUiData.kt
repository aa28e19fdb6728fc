/*
 * Immutable list item for a history card: the card content, four optional click payloads and the
 * row padding, with the id reused as the adapter item key.
 */
package ru.belnolor.design_system.components.history_card.delegate

import ru.belnolor.design_system.components.history_card.HistoryCardData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class HistoryCardUiData(
    val id: String,
    val historyCardData: HistoryCardData,
    val rideDetailsClickData: ClickData? = null,
    val errorClickData: ClickData? = null,
    val penaltyClickData: ClickData? = null,
    val buttonClickData: ClickData? = null,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding,
) : UiData {
    override val itemKey: String
        get() = id
}
