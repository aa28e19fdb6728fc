/*
 * Pay screen state: only whether an in-flight payment locks the screen.
 */
package ru.belnolor.debt.presentation.pay

data class PayViewPayload(val lock: Boolean)
