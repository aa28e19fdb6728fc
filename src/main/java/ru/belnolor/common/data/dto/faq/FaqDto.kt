package ru.belnolor.common.data.dto.faq

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto

/**
 * A module "faq": a titled list of questions with an optional button.
 */
@Keep
data class FaqDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("items")
    val items: List<FaqItemDto>?,
    @SerializedName("button")
    val button: ButtonItemDto?,
) : TypedModuleDto()
