/*
 * Models what opening a POI pin does: show an info card, open a story, or nothing. Gson fills
 * these classes through the adapter factory, so fields stay null when their JSON keys are absent.
 */
package ru.belnolor.poi.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderDto
import ru.belnolor.common.data.dto.TypedModuleDto

sealed class PoiOpenActionDto {

    data class ShowInfo(
        @SerializedName("type")
        private val type: String?,
        @SerializedName("header")
        val header: HeaderDto?,
        @SerializedName("items")
        val items: List<TypedModuleDto>?,
        @SerializedName("buttons")
        val buttons: List<ButtonItemDto>?,
    ) : PoiOpenActionDto() {

        companion object
    }

    data class Story(
        @SerializedName("storyId")
        val storyId: String?
    ) : PoiOpenActionDto() {

        companion object
    }

    /**
     * Not a data class, so two Empty instances compare unequal unless they are the same object.
     */
    class Empty : PoiOpenActionDto() {

        companion object
    }
}
