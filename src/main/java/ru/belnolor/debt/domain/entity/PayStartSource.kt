/*
 * Places from which a payment flow can be started.
 */
package ru.belnolor.debt.domain.entity

enum class PayStartSource {
    HISTORY,
    DETAILS,
    DEBT,
    CAR_INFO
}
