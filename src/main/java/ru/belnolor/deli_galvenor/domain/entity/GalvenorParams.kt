package ru.belnolor.deli_galvenor.domain.entity

/**
 * Where the Galvenor SDK sends its data: the service domain and the app's endpoint there.
 */
data class GalvenorParams(
    val domain: String,
    val endpointId: String,
)
