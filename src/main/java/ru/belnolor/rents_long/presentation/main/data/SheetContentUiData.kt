/*
 * Bundles what the sheet shows: filter chips, the car list, FAQ items, the chat button flag and an
 * optional promo image.
 */
package ru.belnolor.rents_long.presentation.main.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.list_expandable.ExpandableListUiData
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
data class SheetContentUiData(
    val carFilterList: List<CarFilterUiData>,
    val carList: CarsListUiData,
    val faqList: ExpandableListUiData,
    /**
     * Указывает на необходимость отображения кнопки "чат"
     */
    val isChatButtonVisible: Boolean,
    val promoImage: ComponentIcon.Image.Url?,
)
