package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A full-width divider between blocks; height in pixels.
 */
data class BlockDividerUiData(
    val height: Int,
) : UiData
