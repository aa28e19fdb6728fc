package ru.belnolor.common.domain.entity.rent_route

import ru.belnolor.common.domain.entity.UiBlock

/**
 * An incident of a rent shown as a label: its text and background style.
 */
data class RentIncident(
    val title: String,
    val style: RentIncidentStyleBackground,
) : UiBlock("$title $style")
