package ru.belnolor.challenge_shaker.domain.entity

/**
 * The prize a shake won: its kind and its value as the server sends it (a code, an amount...).
 */
data class ShakerPrize(
    val type: ShakerPrizeType,
    val value: String,
)
