/*
 * Maps a JSON response body, through Gson's SerializedName keys, into top-level fields plus nested
 * Relation and Total types, where Total holds a Link whose Data carries its own modules and a
 * Hint. Every field is nullable, so any key absent from the JSON arrives as null.
 */
package ru.belnolor.constructor.data.dto

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.network.entity.IconUrl

/**
 * confirmationData stays a raw JsonElement, so any JSON shape is accepted here and left unparsed
 * for later readers.
 */
data class ConstructorResponse(
    @SerializedName("tariffId")
    val tariffId: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("modules")
    val modules: List<TypedModuleDto>?,
    @SerializedName("total")
    val total: Total?,
    @SerializedName("confirmationData")
    val confirmationData: JsonElement?,
    @SerializedName("updateRelations")
    val updateRelations: List<Relation>?,
    @SerializedName("button")
    val button: ButtonItemDto?
) : BaseResponse() {

  /**
   * Pairs one parentId with its childrenIds; either may be null.
   */
  data class Relation(
      @SerializedName("parentId")
      var parentId: String?,
      @SerializedName("childrenIds")
      var childrenIds: List<String>?
  )

  data class Total(
      @SerializedName("title")
      var title: String?,
      @SerializedName("subtitle")
      var subtitle: String?,
      @SerializedName("description")
      var description: String?,
      @SerializedName("link")
      var link: Link?,
      @SerializedName("action")
      var action: ActionDto?
  ) {
    data class Link(
        @SerializedName("title")
        var title: String?,
        @SerializedName("data")
        var `data`: Data?
    ) {
      /**
       * Its modules share the TypedModuleDto type with the top-level modules list.
       */
      data class Data(
          @SerializedName("title")
          var title: String?,
          @SerializedName("modules")
          var modules: List<TypedModuleDto>?,
          @SerializedName("hint")
          var hint: Hint?
      ) {
        data class Hint(
            @SerializedName("title")
            var title: String?,
            @SerializedName("iconUrl")
            var iconUrl: IconUrl?,
            @SerializedName("action")
            var action: ActionDto?
        )
      }
    }
  }
}
