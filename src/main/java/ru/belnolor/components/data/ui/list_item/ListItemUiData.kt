/*
 * Describes one recycler list row: shared base content plus a right-hand parameter block with its
 * own title, subtitle, icon and vertical bias, and the area that reacts to clicks, which defaults
 * to the whole row.
 */
package ru.belnolor.components.data.ui.list_item

import ru.belnolor.deli_ui_kit.list_item.icon.IconListItemClickArea
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class ListItemUiData(
    val id: String,
    val baseData: BaseListItemUiData,
    val param: ListParam = ListParam(),
    val clickData: ClickData? = null,
    val clickArea: IconListItemClickArea = IconListItemClickArea.All,
) : UiData {

    override val itemKey: String get() = id

    data class ListParam(
        val title: ListText = ListText(),
        val subTitle: ListText = ListText(),
        val icon: ListIcon = ListIcon(),
        val verticalBias: Bias = Bias.CENTER,
    ) {
        /**
         * Each entry carries a fraction from 0 to 1; CENTER's 0.5 lies halfway between TOP's 0 and
         * BOTTOM's 1.
         */
        enum class Bias(val value: Float) {
            TOP(0f),
            CENTER(0.5f),
            BOTTOM(1f),
        }
    }
}
