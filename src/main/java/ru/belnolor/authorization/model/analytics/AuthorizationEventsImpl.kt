/*
 * Creates the authorization analytics events. Each method pairs a private event-name constant with
 * a map that holds the given identifier under the client_id key, and wraps both in a new
 * AnalyticEvent. Nothing is cached or sent here; callers must pass the result on to whatever
 * reports it.
 */
package ru.belnolor.authorization.model.analytics

import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.authorization.domain.model.analytics.AuthorizationEvents

class AuthorizationEventsImpl : AuthorizationEvents {
    override fun addCodeFailed(clientId: String): AnalyticEvent {
        return AnalyticEvent(
                E_ADD_CODE_ERROR,
                mapOf(
                        Param.CLIENT_ID to clientId
                )
        )
    }

    override fun addCodeShown(clientId: String): AnalyticEvent {
        return AnalyticEvent(
                S_ADD_CODE,
                mapOf(
                        Param.CLIENT_ID to clientId
                )
        )
    }

    override fun addPhoneButtonClicked(clientId: String): AnalyticEvent {
        return AnalyticEvent(
                E_ADD_PHONE_BUTTON,
                mapOf(
                        Param.CLIENT_ID to clientId
                )
        )
    }

    override fun addPhoneShown(clientId: String): AnalyticEvent {
        return AnalyticEvent(
                S_ADD_PHONE,
                mapOf(
                        Param.CLIENT_ID to clientId
                )
        )
    }

    /**
     * The uuid argument is reported under the same client_id key as the other events.
     */
    override fun addCodeSucceeded(uuid: String): AnalyticEvent {
        return AnalyticEvent(
            E_ADD_CODE_SUCCESS,
            mapOf(
                Param.CLIENT_ID to uuid
            )
        )
    }

    companion object {
        private const val S_ADD_PHONE = "s_add_phone"

        private const val S_ADD_CODE = "s_add_code"

        private const val E_ADD_CODE_ERROR = "e_auth_add_code_unsuccesfull"

        private const val E_ADD_CODE_SUCCESS = "e_auth_add_code_succesfull"

        private const val E_ADD_PHONE_BUTTON = "e_auth_add_phone_button"

        /**
         * There is one shared parameter key, so every event spells the client identifier key the
         * same way.
         */
        private object Param {
            const val CLIENT_ID = "client_id"
        }
    }
}
