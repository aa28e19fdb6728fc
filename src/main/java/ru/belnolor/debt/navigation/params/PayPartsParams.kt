/*
 * Serializable data for paying in parts: a required serialized payload and a required entity type,
 * plus a nullable entity id.
 */
package ru.belnolor.debt.navigation.params

import java.io.Serializable

import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.debt.domain.entity.RentsHistoryEntityType

data class PayPartsParams(
    val partsPayParamsPayload: SerializedField,
    /** Опциональный идентификатор сущности */
    val entityId: String?,
    val entityType: RentsHistoryEntityType
) : Serializable
