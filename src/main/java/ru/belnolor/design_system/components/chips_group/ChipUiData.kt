package ru.belnolor.design_system.components.chips_group

import ru.belnolor.util.android.utils.recycler.UiData

/** The UiData of any chip a ChipsGroup shows (Chip24UiData ... Chip64UiData). */
typealias ChipUiData = UiData
