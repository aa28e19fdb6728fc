/*
 * Distinguishes two kinds of rent: normal and long.
 */
package ru.belnolor.rent_feedback.domain.entity

enum class RentType {
    NORMAL,
    LONG
}
