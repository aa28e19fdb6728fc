/*
 * Pairs shared confirmation content with the flow-specific data.
 */
package ru.belnolor.confirmation.domain.entity

data class ConfirmationData(
    val common: CommonConfirmationData,
    val flow: FlowConfirmationData
)
