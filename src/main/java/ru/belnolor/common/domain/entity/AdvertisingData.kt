package ru.belnolor.common.domain.entity

/**
 * The device's advertising id as the header the requests carry: its name tells the kind of id.
 */
data class AdvertisingData(val headerName: String, val headerValue: String)
