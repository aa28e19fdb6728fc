/*
 * Holds a header, content items and action items for one promised-payment details screen.
 */
package ru.belnolor.wallet.presentation.promised_payment.data

import ru.belnolor.common.domain.entity.HeaderUiBlock

data class TitledDetailsPromisedPayment(
    val headerBlock: HeaderUiBlock,
    val contentBlocks: List<Any>,
    val actionsBlocks: List<Any>,
)
