/*
 * Holds the items, a row cap that defaults to 2, and a mode that defaults to SCROLLABLE.
 */
package ru.belnolor.design_system.components.label_group

import ru.belnolor.util.android.utils.recycler.UiData

data class LabelGroupData(
    val uiItems: List<UiData>,
    val countRows: Int = 2,
    val mode: LabelGroupMode = LabelGroupMode.SCROLLABLE
)
