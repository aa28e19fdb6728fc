/*
 * Prolong outcome, either a singleton success or an error holding its private cause.
 */
package ru.belnolor.confirmation_prolong.domain.entity

sealed class ProlongResult {
    object Success : ProlongResult()
    data class Error(private val err: Throwable) : ProlongResult()
}
