/*
 * Suspending source of an advertising identifier; implementations return null when none applies.
 */
package ru.belnolor.deli_analytics_provider.advertising

interface AdvertisingIdProvider {
    suspend fun fetchAdvertisingId(): AdvertisingId?
}
