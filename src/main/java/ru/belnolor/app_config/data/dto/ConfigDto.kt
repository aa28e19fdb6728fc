/*
 * Gson-mapped shape of the remote configuration: FAQ article ids, the fields of an
 * account-deletion support ticket, a free-form features object and map settings. Every field is
 * nullable because Gson fills only the keys present in the JSON and leaves missing ones null,
 * whatever the Kotlin type says. features stays a raw JsonObject, so its structure is parsed later
 * rather than fixed here.
 */
package ru.belnolor.app_config.data.dto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto

data class ConfigDto(
    @SerializedName("faqArticleIds")
    val faqArticleIds: FaqArticleIds?,
    @SerializedName("support")
    val support: Support?,
    @SerializedName("features")
    val features: JsonObject?,
    @SerializedName("map")
    val map: Map?
) {

    data class FaqArticleIds(
        @SerializedName("closeManually")
        val closeManually: String?,
        @SerializedName("bonuses")
        val bonuses: String?
    )

    data class Support(
        @SerializedName("deleteAccount")
        val deleteAccount: DeleteAccount?
    ) {

        data class DeleteAccount(
            @SerializedName("categoryId")
            val categoryId: String?,
            @SerializedName("subCategoryId")
            val subCategoryId: String?,
            @SerializedName("title")
            val title: String?
        )
    }

    data class DrawerItemDto(
        @SerializedName("title")
        val title: String?,
        @SerializedName("action")
        val action: ActionDto?
    )

    data class Map(
        @SerializedName("maxOptionIcons")
        val maxOptionIcons: Int?
    ) {
        companion object
    }
}
