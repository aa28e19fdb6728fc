package ru.fendatia.cbr.core.data.listener

import ru.fendatia.cbr.core.LoggerMarker

/**
 * Asked for a new access token when the current one has expired; null means none can be had.
 */
@LoggerMarker
interface TokenExpirationHandler {
    fun onTokenExpired(): String?
}
