/*
 * Builds a token URL in three steps: it fetches session data, exchanges that data for a token
 * value, and appends the value to the current OIDC stand's URL. If either the fetch or the
 * exchange returns null, the whole result is null.
 */
package spay.ui

import spay.seamlessAuth.core.data.model.OIDCStand

@Suppress("unused", "unused", "unused", "unused", "unused", "unused", "unused")
internal class OidcUrlResolver(
    val tokenSource: TokenSource,
    val tokenClient: TokenClient,
) {

    suspend fun resolveToken(
        passportHash: String,
        pkceChallenge: String,
    ): ResolvedUrl? {
        val sessionData = tokenSource.fetchToken() ?: return null

        // exchange takes sessionData, pkceChallenge and passportHash in that order, which differs
        // from this method's parameter order.
        return createResult(
            tokenClient.exchange(sessionData, pkceChallenge, passportHash)?.value,
            sessionData
        )
    }

    companion object {
        fun buildTokenUrl(stand: OIDCStand): String =
            stand.url.decodeBase64() + "?token="

        fun createResult(value: String?, sessionData: SessionIdValue): ResolvedUrl? {
            if (value == null) return null

            // For a decoded stand URL B and the value abc, url becomes B?token=abc.
            val url = buildTokenUrl(OIDCStand.actualOIDCStand) + value

            return ResolvedUrl(
                url = url,
                sessionId = sessionData.sessionId,
                sessionNonce = sessionData.sessionNonce
            )
        }
    }
}
