package ru.belnolor.authorization.domain

/**
 * The token a confirmed login gives; its access token is sent with every later request.
 */
data class Token(val accessToken: String)
