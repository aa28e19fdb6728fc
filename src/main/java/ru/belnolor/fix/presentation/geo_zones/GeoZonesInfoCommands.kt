package ru.belnolor.fix.presentation.geo_zones

import ru.belnolor.components.error.UiError

/**
 * One-shot commands of the geo zones info sheet.
 */
internal sealed interface GeoZonesInfoCommands {

    data object Back : GeoZonesInfoCommands

    data class ShowError(val error: UiError) : GeoZonesInfoCommands
}
