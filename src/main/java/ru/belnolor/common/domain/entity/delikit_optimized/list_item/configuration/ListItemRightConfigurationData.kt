/*
 * Closed set of variants for a list item's right side: text with an optional icon, or a wrapped
 * radio button or switch control, so a `when` over it can be exhaustive.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration

import ru.belnolor.common.domain.entity.delikit_optimized.common.ControlData

sealed class ListItemRightConfigurationData {

    data class TextIcon(
        val icon: ControlData.Icon? = null,
        val title: String = "",
        val subtitle: String = ""
    ) : ListItemRightConfigurationData()

    data class RadioButton(val data: ControlData.RadioButton) : ListItemRightConfigurationData()

    data class Switch(val data: ControlData.Switch) : ListItemRightConfigurationData()
}
