package ru.belnolor.design_system.components.space.delegate

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * An empty square gap of size pixels in a list, drawn by SpaceViewDelegate.
 */
data class SpaceUiData(val size: Int) : UiData
