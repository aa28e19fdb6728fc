/*
 * Describes an SDUI module with serial name "faq", carrying a title, a list of FaqItem entries and
 * an optional SduiButton that defaults to null.
 */
package ru.belnolor.core_entity.entity.sdui.faq

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule

@Serializable
@SerialName("faq")
data class FaqModule(
    @SerialName("title")
    val title: String,
    @SerialName("items")
    val items: List<FaqItem>,
    @SerialName("button")
    val button: SduiButton? = null
) : SduiModule
