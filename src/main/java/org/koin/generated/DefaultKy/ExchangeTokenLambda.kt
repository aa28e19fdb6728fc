/*
 * Opens a web link, first trying to exchange the stored app token for an access token and attach
 * it to the link before navigating. Each failure hands the unchanged link to the handler's
 * fallback opener: the fallback flag being set, no stored token, no client id, a network error, or
 * a response without an access token. On success, the navigation also receives a color setting.
 * The link's own openIn value wins, then colors parsed from the current state, then a default.
 */
package org.koin.generated.DefaultKy

import android.net.Uri
import sid.sdk.app_token.data.models.requests.ExchangeTokenRequest
import sid.sdk.global.models.LinkInformation
import sid.sdk.global.network.models.NetworkResponse

class ExchangeTokenLambda(
    val useFallback: Boolean,
    val handler: ExchangeTokenHandler,
    val linkInfo: LinkInformation,
) {
    suspend operator fun invoke() {
        // The fallback flag short-circuits everything, so no token is fetched and no network call
        // is made.
        if (useFallback) {
            handler.openFallback(linkInfo)
            return
        }

        // Without an app token or a client id the link is opened unchanged.
        val tokenModel = handler.tokenRepository.fetchToken()
        if (tokenModel == null) {
            handler.openFallback(linkInfo)
            return
        }

        val clientId = linkInfo.clientId
        if (clientId == null) {
            handler.openFallback(linkInfo)
            return
        }

        // The request carries the stored token, the original web link and the client id checked
        // above.
        when (val response = handler.tokenExchanger.exchange(
            ExchangeTokenRequest(
                tokenModel.token,
                linkInfo.webLink,
                clientId,
            ),
        )) {
            is NetworkResponse.Error -> handler.openFallback(linkInfo)

            is NetworkResponse.Success -> {
                // A successful response whose access token is null is treated the same as an
                // error.
                val exchanged = response.body.accessToken?.let { TokenWithLink(it, linkInfo) }
                if (exchanged == null) {
                    handler.openFallback(linkInfo)
                } else {
                    val elkToken = exchanged.token
                    // Two query parameters are appended to the original link. The first has a
                    // decoded name and a value decoded from the config's current session state.
                    // The second is named token and holds the exchanged access token.
                    val linkToOpen = run {
                        var builder =
                            Uri.parse(exchanged.linkInfo.webLink).buildUpon().appendQueryParameter(
                                StringDecoder.decode("63324a6c636b6c6b556d566b61584a6c5933513d"),
                                StringDecoder.decode(handler.config.sessionState.value.encodedValue),
                            ).appendQueryParameter(
                                "token",
                                elkToken,
                            ).build()
                        builder.toString()
                    }

                    val state = handler.stateHolder.current()
                    val colorInfo = state.colorInfo
                    val colorSetting = if (colorInfo == null) {
                        DefaultColorSetting
                    } else {
                        ColorSettingParser.parse(colorInfo.colorInfoAndroid)
                    }
                    // requestedColors uses the link's openIn parsed by ColorSettingParser, and
                    // only falls back to the state-derived colorSetting when openIn is null.
                    handler.navigator.navigate(
                        data = LaunchParams(
                            webLink = linkToOpen ?: linkInfo.webLink,
                            clientId = linkInfo.clientId,
                            partnerColor = linkInfo.partnerColorInt,
                            requestedColors = linkInfo.openIn?.let(ColorSettingParser::parse) ?: colorSetting,
                        ),
                    )
                }
            }
        }
    }
}
