/*
 * Signs in through Mos.ru by wrapping the token in a MosRuSignInRequest and calling CustomersApi.
 * Any SendEvent commands in the reply go to the analytics interactor, and the response is then
 * returned unchanged so callers still see every command.
 */
package ru.belnolor.customers.domain.interactor

import ru.belnolor.analytics_events_api.data.interactor.AnalyticCommandsInteractor
import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse
import ru.belnolor.common.data.dto.response.payload.Command
import ru.belnolor.customers.data.network.api.CustomersApi
import ru.belnolor.customers.data.network.api.request.MosRuSignInRequest

internal class CustomersInteractorImpl(
    private val api: CustomersApi,
    private val analyticCommandsInteractor: AnalyticCommandsInteractor
) : CustomersInteractor {

    /**
     * A null list skips analytics entirely; otherwise sendEvents gets only the SendEvent entries,
     * which can be an empty list.
     */
    private fun sendAnalyticEvents(commands: List<Command>?) {
        commands
            ?.filterIsInstance<Command.SendEvent>()
            ?.let(analyticCommandsInteractor::sendEvents)
    }

    override suspend fun signInMosRu(
        token: String
    ): BasePayloadResponse {
        val request = MosRuSignInRequest(token)
        val response = api.signInWithMosRu(request)
        sendAnalyticEvents(response.commands)
        return response
    }
}
