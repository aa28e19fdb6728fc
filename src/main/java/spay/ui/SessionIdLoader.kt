/*
 * Loads a session id in order: it posts a loading state, runs the IP lookup for the matching
 * schema, calls the API, then posts one effect for success or for the kind of failure. On success
 * it also replaces the session's sessionId and tells the BNPL handler whether BNPL is enabled.
 */
package spay.ui

import kotlinx.coroutines.CoroutineDispatcher
import spay.sdk.domain.model.response.ContentResponse
import spay.sdk.domain.model.response.ErrorEntity
import spay.sdk.domain.model.response.SessionIdResponseBody

@Suppress("unused", "unused", "unused", "unused", "unused", "unused", "unused", "unused", "unused")
internal class SessionIdLoader(
    private val owner: LoaderDependencies,
    private val request: GetSessionIdUseCaseRequestParams,
    private val dispatcher: CoroutineDispatcher
) {
    suspend fun load() {
        owner.store.post(StatusEvent(LoadingState()))
        // Throws before any request when no config is held, after the loading state has already
        // been posted.
        val config = owner.configHolder.config ?: throw MissingConfigException
        // The schema whose stand matches the current one supplies the IP lookup URL
        val schema = config.schemas.firstOrNull { it?.stand?.decodeBase64() == defaultStand() }
        // When no schema matches, or the matching schema has no getIpUrl, lookup receives a null
        // ipUrl.
        owner.ipLookup.lookup(
            ipUrl = schema?.getIpUrl?.decodeBase64()
        )

        val content = owner.api.fetchSessionId(
            request.sessionIdRequestBody
        )

        val effect = when(content){
            is ContentResponse.Failure -> when (content.error) {
                is ErrorEntity.ApiError -> ErrorEffect(ApiErrorState(content.error))
                ErrorEntity.NoInternet -> ErrorEffect(
                    NoInternetState(SessionIdRetryBlock(owner, request, dispatcher))
                )
                ErrorEntity.TimeOut -> ErrorEffect(TimeoutState())
                ErrorEntity.Unknown -> ErrorEffect(
                    ErrorMessageState("\u0421\u0438\u0441\u0442\u0435\u043c\u043d\u0430\u044f \u0438\u043b\u0438 \u0432\u043d\u0443\u0442\u0440\u0435\u043d\u043d\u044f\u044f \u043e\u0448\u0438\u0431\u043a\u0430")
                )
                else -> ErrorEffect(
                    ErrorMessageState("\u041d\u0435\u043a\u043e\u0440\u0440\u0435\u043a\u0442\u043d\u044b\u0439 \u0444\u043e\u0440\u043c\u0430\u0442 \u0437\u0430\u043f\u0440\u043e\u0441\u0430 \u0438\u043b\u0438 \u043e\u0442\u0432\u0435\u0442\u0430")
                )
            }

            is ContentResponse.Success -> {
                // A Success that holds any other type throws ClassCastException.
                val result = content.data as SessionIdResponseBody

                owner.session.sessionId = HexTokenGenerator()
                owner.client.handlers[FeatureType.BNPL]?.handleEvent(
                    FeatureEvent.BnplEnabledEvent(
                        enabled = result.isBnplEnabled ?: false
                    )
                )

                SessionIdReceived(
                    data = result
                )
            }
        }

        owner.store.post(effect)
    }
}
