/*
 * Immutable UiData model for a list row with a switch, holding its on state, whether it is enabled
 * or shown, an optional switch title, click data and badges.
 */
package ru.belnolor.components.data.ui.list_item

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

@StabilityInferred(parameters = 0)
data class SwitchItemUiData(
    val id: String,
    val baseData: BaseListItemUiData,

    val switched: Boolean,
    val enabled: Boolean = true,
    val hasSwitcher: Boolean = true,
    val switchTitle: CharSequenceString = CharSequenceString(),
    val clickData: ClickData? = null,
    val badges: BadgeGroupUiData? = null,
) : UiData {

    /**
     * itemKey simply returns id.
     */
    override val itemKey: String get() = id
}
