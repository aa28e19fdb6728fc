/*
 * Holds one flag saying whether the shaker widget is active.
 */
package ru.belnolor.challenge_shaker.presentation.widget

data class ChallengeShakerState(
    val active: Boolean,
)
