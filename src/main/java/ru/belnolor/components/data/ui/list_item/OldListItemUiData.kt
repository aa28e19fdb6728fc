/*
 * Immutable list-row model for a UiData list, pairing an id and BaseListItemUiData with display
 * parameters, optional ClickData and a click area that defaults to All. Nested ListParam defaults
 * every field, so a bare ListParam() is valid.
 */
package ru.belnolor.components.data.ui.list_item

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItemClickArea
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
data class OldListItemUiData(
    val id: String,
    val baseData: BaseListItemUiData,
    val param: ListParam = ListParam(),
    val clickData: ClickData? = null,
    val clickArea: IconListItemClickArea = IconListItemClickArea.All,
): UiData {

    /**
     * The key is the id itself, so rows with equal ids get equal keys.
     */
    override val itemKey: String get() = id

    @StabilityInferred(parameters = 0)
    data class ListParam(
        val title: ListText = ListText(),
        val subTitle: ListText = ListText(),
        val icon: ListIcon = ListIcon(),
        val iconMarginStart: Int = 0,

        val verticalBias: Bias = Bias.CENTER,
    ) {
        /**
         * Each constant carries a float running from 0 for TOP through 0.5 to 1 for BOTTOM.
         */
        enum class Bias(val value: Float) {
            TOP(0.toFloat()),
            CENTER(0.5f),
            BOTTOM(1.toFloat()),
        }
    }
}
