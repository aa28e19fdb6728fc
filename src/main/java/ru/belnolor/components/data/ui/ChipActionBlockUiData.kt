/*
 * Recycler item for a chip with a title, optional image icon, optional colors and an optional
 * block action.
 */
package ru.belnolor.components.data.ui

import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.UiData

data class ChipActionBlockUiData(
    val id: String,
    val title: CharSequenceString,
    val icon: ComponentIcon.Image?,
    val backgroundColor: Int?,
    val arrowColor: Int?,
    val action: UiBlockAction?
) : UiData {

    /**
     * Chips that share an id share a key, whatever their title or action.
     */
    override val itemKey: String get() = id
}
