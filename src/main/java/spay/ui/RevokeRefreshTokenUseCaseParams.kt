/*
 * Pairs an authorization string with a RevokeEffect value.
 */
package spay.ui

internal data class RevokeRefreshTokenUseCaseParams(
    val authorization: String,
    val effect: RevokeEffect
)
