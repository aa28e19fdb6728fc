/*
 * Records that the insurance with the given id became selected or deselected.
 */
package ru.belnolor.insurance.domain.entity

data class InsuranceSelectionChange(
    val insuranceId: String,
    val selected: Boolean,
)
