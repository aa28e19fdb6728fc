/*
 * Prolong-specific confirmation flow data with one optional string payload.
 */
package ru.belnolor.confirmation_prolong.domain.entity

import ru.belnolor.confirmation.domain.entity.FlowConfirmationData

data class ProlongFlowConfirmationData(
    val data: String?
) : FlowConfirmationData()
