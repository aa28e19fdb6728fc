package ru.belnolor.design_system.components.chips_group

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The chips a ChipsGroup shows and how it lays them out; the view delegate hands both to the view.
 */
data class ChipsGroupData(
    val items: List<UiData>,
    val mode: ChipsGroupMode = ChipsGroupMode.SCROLLABLE,
)
