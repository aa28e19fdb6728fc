/*
 * Content for a history card. Every section is nullable, and a null section, or an Info whose
 * three texts are all null, hides that part of the card.
 */
package ru.belnolor.design_system.components.history_card

import ru.belnolor.design_system.components.button_48.Button48Data
import ru.belnolor.design_system.components.list_item_big.ListItemBigData
import ru.belnolor.design_system.components.map_preview.MapPreviewData
import ru.belnolor.design_system.data.text.ComponentText

data class HistoryCardData(
    val mapPreview: MapPreviewData?,
    val info: Info?,
    val penalty: ListItemBigData?,
    val button: Button48Data?,
) {
    data class Info(
        val titleLeft: ComponentText?,
        val titleRight: ComponentText?,
        val subtitle: ComponentText?,
    )
}
