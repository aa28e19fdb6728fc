/*
 * Serializable start data for a payment screen. Entity type and source are required, while
 * entityId, payFullParams and the parts payload default to null.
 */
package ru.belnolor.debt.navigation

import java.io.Serializable

import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.debt.domain.entity.PayStartSource
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType

data class PayStartParams(
    val entityType: RentsHistoryEntityType,
    val source: PayStartSource,
    val entityId: String? = null,
    val payFullParams: String? = null,
    val payPartsParamsPayload: SerializedField? = null
) : Serializable
