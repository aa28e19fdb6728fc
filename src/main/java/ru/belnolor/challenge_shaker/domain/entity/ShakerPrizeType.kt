/*
 * Enumerates shaker prize kinds, with UNKNOWN listed first among six values.
 */
package ru.belnolor.challenge_shaker.domain.entity

enum class ShakerPrizeType {
    UNKNOWN,

    /**
     * Бонус
     */
    BONUS,

    CAR_LOTTERY_CODE,

    DISCOUNT,

    /**
     * Промокод
     */
    PROMOCODE,

    FREE_RESERVE_MINUTES;
}
