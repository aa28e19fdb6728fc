/*
 * Wraps a station's string identifier in an inline class so it stays distinct from plain strings.
 */
package ru.belnolor.gas_stations.domain.entity

@JvmInline
value class GasStationId(val value: String)
