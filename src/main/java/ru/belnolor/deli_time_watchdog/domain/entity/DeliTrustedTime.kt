/*
 * Time value plus whether it comes from a server sync rather than the device clock.
 */
package ru.belnolor.deli_time_watchdog.domain.entity

data class DeliTrustedTime(
    val timestamp: Long,
    val trusted: Boolean,
)
