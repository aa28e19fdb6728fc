/*
 * Declares a single suspending publish call with no arguments or result.
 */
package ru.belnolor.marketing_hint.domain.interactor

interface MarketingHintPublisher {
    suspend fun publish()
}
