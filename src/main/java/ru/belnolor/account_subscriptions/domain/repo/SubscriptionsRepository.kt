/*
 * Declares suspending subscription operations with untyped nullable results: fetch, activate and
 * deactivate.
 */
package ru.belnolor.account_subscriptions.domain.repo

interface SubscriptionsRepository {
    suspend fun getSubscriptionsData(): Any?
    suspend fun activateSubscription(params: String): Any?
    suspend fun deactivateSubscription(params: String): Any?
}
