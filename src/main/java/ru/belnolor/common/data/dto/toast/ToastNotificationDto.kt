/*
 * The three variants share a title, a subtitle and an icon. Information adds nothing, ActionIcon
 * adds an action and ActionButton adds a button. Because the class is sealed, a when over the
 * variants can be exhaustive.
 */
package ru.belnolor.common.data.dto.toast

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.network.entity.IconUrl

/**
 * A toast notification; the JSON "type" picks the variant (see ToastNotificationAdapterProvider).
 */
@Keep
sealed class ToastNotificationDto {

    /**
     * Every variant overrides these with the same JSON keys, so code can read them without knowing
     * the variant.
     */
    abstract val title: String?
    abstract val subtitle: String?
    abstract val icon: IconUrl?

    @Keep
    data class Information(
        @SerializedName("title")
        override val title: String?,
        @SerializedName("subtitle")
        override val subtitle: String?,
        @SerializedName("icon")
        override val icon: IconUrl?,
    ) : ToastNotificationDto()

    /**
     * Adds an action to the common fields; the action may be null.
     */
    @Keep
    data class ActionIcon(
        @SerializedName("title")
        override val title: String?,
        @SerializedName("subtitle")
        override val subtitle: String?,
        @SerializedName("icon")
        override val icon: IconUrl?,
        @SerializedName("action")
        val action: ActionDto?,
    ) : ToastNotificationDto()

    /**
     * Adds a button module to the common fields; the button may be null.
     */
    @Keep
    data class ActionButton(
        @SerializedName("title")
        override val title: String?,
        @SerializedName("subtitle")
        override val subtitle: String?,
        @SerializedName("icon")
        override val icon: IconUrl?,
        @SerializedName("button")
        val button: ButtonItemDto?,
    ) : ToastNotificationDto()
}
