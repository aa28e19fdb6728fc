/*
 * Serializable pairing of a document title with its Action.
 */
package ru.belnolor.rents_long_api.domain.entity.common

import kotlinx.serialization.Serializable

@Serializable
data class DocumentAgreement(
    val title: String,
    val action: Action
)
