/*
 * Three singleton stages, each carrying a string value.
 */
package ru.belnolor.bank_cards.domain.entity

import java.io.Serializable

/**
 * Data objects keep equality and a readable toString after Java deserialization.
 */
sealed class PaymentMethodStage(val value: String) : Serializable {
    data object Registration : PaymentMethodStage("register")
    data object Settings : PaymentMethodStage("settings")
    data object Rent : PaymentMethodStage("rent")
}
