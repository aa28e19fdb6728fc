/*
 * Builds analytics events for the phone and code steps of authorization; each method takes one
 * identifier and returns a ready AnalyticEvent.
 */
package ru.belnolor.authorization.domain.model.analytics

import ru.belnolor.analytics.AnalyticEvent

interface AuthorizationEvents {
    fun addCodeFailed(clientId: String): AnalyticEvent

    fun addCodeShown(clientId: String): AnalyticEvent

    fun addPhoneButtonClicked(clientId: String): AnalyticEvent

    fun addPhoneShown(clientId: String): AnalyticEvent

    fun addCodeSucceeded(uuid: String): AnalyticEvent
}
