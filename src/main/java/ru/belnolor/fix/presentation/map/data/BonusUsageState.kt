/*
 * Three-state bonus usage setting in which Unspecified is distinct from On and Off.
 */
package ru.belnolor.fix.presentation.map.data

sealed interface BonusUsageState {

    data object On : BonusUsageState

    data object Off : BonusUsageState

    data object Unspecified : BonusUsageState

}
