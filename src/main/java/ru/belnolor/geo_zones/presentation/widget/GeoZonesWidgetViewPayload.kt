/*
 * Immutable holder of the current paid zones status, replaced through withStatus copies.
 */
package ru.belnolor.geo_zones.presentation.widget

import ru.belnolor.geo_zones.domain.entity.PaidZonesStatus

data class GeoZonesWidgetViewPayload(val status: PaidZonesStatus?) {

    fun withStatus(status: PaidZonesStatus?) = copy(status = status)
}
