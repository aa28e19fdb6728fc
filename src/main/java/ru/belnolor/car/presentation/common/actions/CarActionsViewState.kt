package ru.belnolor.car.presentation.common.actions

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The action items the car actions widget shows.
 */
data class CarActionsViewState(
    val items: List<UiData>,
)
