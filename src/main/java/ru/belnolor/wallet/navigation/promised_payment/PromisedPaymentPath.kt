/*
 * Navigation targets for the promised payment flow, where Up is the only target.
 */
package ru.belnolor.wallet.navigation.promised_payment

sealed class PromisedPaymentPath {
    object Up : PromisedPaymentPath()
}
