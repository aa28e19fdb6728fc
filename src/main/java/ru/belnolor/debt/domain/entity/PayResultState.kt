/*
 * Payment status (succeeded, in progress or failed), each with an optional entity id.
 */
package ru.belnolor.debt.domain.entity

/**
 * Each subclass overrides entityId in its constructor, so the id counts in its data-class
 * equality.
 */
sealed class PayResultState(open val entityId: String?) {

    data class Success(override val entityId: String?) : PayResultState(entityId)

    data class InProgress(override val entityId: String?) : PayResultState(entityId)

    data class Failure(override val entityId: String?) : PayResultState(entityId)
}
