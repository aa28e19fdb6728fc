/*
 * Contract for signing in to Mos.ru with a token and getting back the server's payload.
 */
package ru.belnolor.customers.domain.interactor

import ru.belnolor.common.data.dto.response.payload.BasePayloadResponse

interface CustomersInteractor {
    suspend fun signInMosRu(token: String): BasePayloadResponse
}
