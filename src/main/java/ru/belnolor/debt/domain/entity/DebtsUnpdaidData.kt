/*
 * Result of an unpaid-debts check: whether anything is unpaid, plus an optional serialized payload
 * and an optional toast block.
 */
package ru.belnolor.debt.domain.entity

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.core.navigation.SerializedField

data class DebtsUnpdaidData(
    val uiPayload: SerializedField?,
    val hasUnpaid: Boolean,
    val toastNotificationUiBlock: ToastNotificationUiBlock?
)
