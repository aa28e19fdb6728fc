package spay.ui

/**
 * What runs once the refresh token was revoked.
 */
typealias RevokeEffect = () -> Unit
