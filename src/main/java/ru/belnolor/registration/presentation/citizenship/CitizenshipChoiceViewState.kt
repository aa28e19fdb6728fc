package ru.belnolor.registration.presentation.citizenship

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * The citizenship rows shown in the list.
 */
data class CitizenshipChoiceViewState(
    val items: List<UiData>,
)
