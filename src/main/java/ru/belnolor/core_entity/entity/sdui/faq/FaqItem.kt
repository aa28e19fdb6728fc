/*
 * Holds one FAQ entry: id is optional and defaults to null, while title and body are required.
 */
package ru.belnolor.core_entity.entity.sdui.faq

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FaqItem(
    @SerialName("id")
    val id: String? = null,
    @SerialName("title")
    val title: String,
    @SerialName("body")
    val body: String
)
