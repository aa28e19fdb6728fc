/*
 * Gson model of one POI map pin as the list endpoint returns it: an identifier, icon, hint,
 * minimum zoom visibility and a position. Every field is nullable with a null default, so missing
 * JSON keys stay null. Position is polymorphic, and it only decodes into Map or Overlay when Gson
 * is given the runtime type adapter factory registered for it.
 */
package ru.belnolor.poi.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import ru.belnolor.network.entity.IconUrl

@Keep
internal data class PoiListItemDto(

   @SerializedName("identifier")
   val id: String? = null,

   @SerializedName("pin")
   val pin: Pin? = null
) {

   @Keep
   data class Pin(

      @SerializedName("icon")
      val icon: Icon? = null,

      @SerializedName("hint")
      val hint: Hint? = null,

      @SerializedName("minZoomLevelVisibility")
      val minZoomLevelVisibility: String? = null,

      @SerializedName("position")
      val position: Position? = null
   ) {

      @Keep
      data class Hint(

         @SerializedName("text")
         val text: String? = null,

         @SerializedName("imageUrl")
         val imageUrl: IconUrl? = null,

         @SerializedName("align")
         val align: String? = null,

         @SerializedName("display")
         val display: String? = null,

         @SerializedName("padding")
         val padding: Int? = null,

         ) {

         companion object
      }

      @Keep
      data class Icon(

         @SerializedName("url")
         val url: IconUrl? = null,

         @SerializedName("size")
         val size: Int? = null
      )

      /**
       * Only Map and Overlay extend it, and without a registered factory Gson cannot build this
       * abstract type.
       */
      sealed class Position {

         /**
          * The protected constructor keeps Kotlin code from creating it, so instances come from
          * Gson, which then fills the mutable lat and lon.
          */
         class Map protected constructor() : Position() {

            @Keep
            @SerializedName("lat")
            var lat: Double? = null

            @Keep
            @SerializedName("lon")
            var lon: Double? = null

            // Compares the boxed values, like a generated data class equals
            override fun equals(other: Any?): Boolean {
               if (this === other) return true
               if (other !is Map) return false
               if ((lat as Any?) != other.lat) return false
               if ((lon as Any?) != other.lon) return false
               return true
            }

            override fun hashCode(): Int {
               // Example: lat 1.0 with lon null gives 1.0.hashCode() * 31 + 0, and both null give
               // 0, so two empty Maps are equal and hash alike.
               var result = lat?.hashCode() ?: 0
               result = result * 31 + (lon?.hashCode() ?: 0)
               return result
            }

            override fun toString(): String = "Map(lat=$lat, lon=$lon)"

            companion object
         }

         @Keep
         data class Overlay(

            @SerializedName("x")
            val x: Double? = null,

            @SerializedName("y")
            val y: Double? = null
         ) : Position() {

            companion object
         }
      }

      companion object
   }
}
