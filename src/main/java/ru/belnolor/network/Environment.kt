package ru.belnolor.network

/**
 * Server addresses of a build: the API base and the chat (BFF) base.
 */
data class Environment(
    val baseUrl: String,
    val chatUrl: String,
)
