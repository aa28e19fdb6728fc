/*
 * Serializable holder for JSON carrying a single string field, url.
 */
package ru.belnolor.customers.presentation.mosru.data

import kotlinx.serialization.Serializable

@Serializable
internal data class UrlJsonParams(
    val url: String,
)
