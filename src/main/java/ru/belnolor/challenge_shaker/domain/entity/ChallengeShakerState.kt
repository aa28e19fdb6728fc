/*
 * Lists the four states a shaker challenge can take, with no behaviour attached.
 */
package ru.belnolor.challenge_shaker.domain.entity

enum class ChallengeShakerState {
    AVAILABLE,

    UNAVAILABLE,

    STATIC,

    DISABLED,
}
