/*
 * Declares the read side of a cancellation signal that carries no payload, observed as a Flow of
 * Unit.
 */
package ru.belnolor.account_subscriptions.domain.interactor.cancellation

import kotlinx.coroutines.flow.Flow

interface SubscriptionCancellationObserver {
    fun observe(): Flow<Unit>
}
