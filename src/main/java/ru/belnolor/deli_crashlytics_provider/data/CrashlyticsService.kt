/*
 * Closed set of backend outcomes; because it is sealed, the provider's when stays exhaustive.
 */
package ru.belnolor.deli_crashlytics_provider.data

sealed class CrashlyticsService {

    object Firebase : CrashlyticsService()

    object Unknown : CrashlyticsService()
}
