/*
 * Lists three send outcomes as singletons: success, failure and closed.
 */
package ru.belnolor.forgotten.domain.entity

sealed class ForgottenSendResult {
    object Success : ForgottenSendResult()
    object Failure : ForgottenSendResult()
    object Closed : ForgottenSendResult()
}
