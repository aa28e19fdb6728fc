/*
 * Builds the s_welcome analytics event, with the given client id as its only parameter.
 */
package ru.belnolor.splash.data.analytics

import ru.belnolor.analytics.AnalyticEvent

class SplashEvents {

    fun createWelcomeEvent(clientId: String): AnalyticEvent {
        return AnalyticEvent(
            "s_welcome",
            mapOf("client_id" to clientId)
        )
    }

    companion object
}
