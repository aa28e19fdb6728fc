/*
 * Kinds of entries in rent history: rides, payments and rents.
 */
package ru.belnolor.debt.domain.entity

enum class RentsHistoryEntityType {
    RIDE,
    PAYMENT,
    RENT
}
