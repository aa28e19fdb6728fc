/*
 * Tells which of two sources a ride route start came from.
 */
package ru.belnolor.rents_history_api.domain.entity

enum class RideRouteStartSource {
    INVOICE,
    DETAILS
}
