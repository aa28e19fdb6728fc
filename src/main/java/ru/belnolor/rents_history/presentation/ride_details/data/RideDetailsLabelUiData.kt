/*
 * Holds one ride-details label row for the recycler list: an optional image icon, optional text
 * and padding, with itemKey exposing the otherwise private id.
 */
package ru.belnolor.rents_history.presentation.ride_details.data

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.recycler.UiData

internal data class RideDetailsLabelUiData(
    private val id: String,
    val icon: ComponentIcon.Image?,
    val text: ComponentText?,
    val padding: ComponentPadding,
) : UiData {

    override val itemKey: String
        get() = id
}
