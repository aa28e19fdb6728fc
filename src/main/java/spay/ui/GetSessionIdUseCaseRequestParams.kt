package spay.ui

import spay.sdk.domain.model.request.SessionIdRequestBody

/**
 * Параметры запроса для получения session ID.
 *
 * @property authorization Токен авторизации.
 * @property sessionIdRequestBody Тело запроса для получения session ID.
 */
data class GetSessionIdUseCaseRequestParams(val authorization: String, val sessionIdRequestBody: SessionIdRequestBody)
