/*
 * Wraps a list of selection changes in one of two kinds, ModeUpdate or ModeSwitch, which differ
 * only by their type.
 */
package ru.belnolor.insurance.domain.entity

sealed class InsuranceSelectionMode(open val changes: List<InsuranceSelectionChange>) {

    data class ModeUpdate(override val changes: List<InsuranceSelectionChange>) : InsuranceSelectionMode(changes)

    data class ModeSwitch(override val changes: List<InsuranceSelectionChange>) : InsuranceSelectionMode(changes)
}
