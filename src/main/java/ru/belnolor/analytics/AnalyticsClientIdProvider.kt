/*
 * Supplies a client id string through a suspend call, so callers must run it inside a coroutine.
 */
package ru.belnolor.analytics

interface AnalyticsClientIdProvider {
  suspend fun getClientId(): String
}
