/*
 * Describes a wallet screen payload mapped by Gson through the SerializedName keys: header,
 * history link, FAQ, promo block, button and settings list. Every field is nullable and defaults
 * to null, so a JSON object that lacks any key still maps, and each absent block stays null for
 * the screen to handle.
 */
package ru.belnolor.wallet.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.faq.FaqDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.data.dto.sdui.components.list_item.SduiListItemDto
import ru.belnolor.network.entity.IconUrl

/**
 * Extends PayloadErrorResponse, so a single object can carry both the screen blocks and the error
 * fields that class defines.
 */
data class WalletScreenResponse(
    @SerializedName("header")
    val header: HeaderDto? = null,
    @SerializedName("history")
    val history: HistoryActionDto? = null,
    @SerializedName("faq")
    val faq: FaqDto? = null,
    @SerializedName("promo")
    val promo: PromoBlockDto? = null,
    @SerializedName("button")
    val button: ButtonItemDto? = null,
    @SerializedName("settings")
    val settings: SettingItemsDto? = null,
) : PayloadErrorResponse() {

    data class HeaderDto(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("subtitle")
        val subtitle: String? = null,
        @SerializedName("backgroundImage")
        val backgroundImage: IconUrl? = null,
        @SerializedName("button")
        val button: ButtonItemDto? = null,
        @SerializedName("additional")
        val additional: AdditionalDto? = null,
    ) {
        /**
         * Pairs an icon URL with a title, and either may be missing on its own.
         */
        data class AdditionalDto(
            @SerializedName("url")
            val url: IconUrl? = null,
            @SerializedName("title")
            val title: String? = null,
        )

    }

    /**
     * The action and its icon are independent, so one can be null while the other is set.
     */
    data class HistoryActionDto(
        @SerializedName("action")
        val action: ActionDto? = null,
        @SerializedName("iconUrl")
        val iconUrl: IconUrl? = null,
    )

    data class PromoBlockDto(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("items")
        val items: List<PromoItemDto>? = null,
    )

    /**
     * Settings rows reuse SduiListItemDto, the list item type from the common SDUI package.
     */
    data class SettingItemsDto(
        @SerializedName("items")
        val items: List<SduiListItemDto>? = null,
    )

    companion object {
        const val ICON_POSITION_LEFT = "left"
        const val ICON_POSITION_RIGHT = "right"
    }
}
