/*
 * Declares the write side of the same payload-free cancellation signal.
 */
package ru.belnolor.account_subscriptions.domain.interactor.cancellation

interface SubscriptionCancellationPublisher {
    fun publish()
}
