/*
 * Holds a map from integer car id to per-car highlight data, plus an optional toast notification,
 * on top of BaseResponse. Each highlight entry has a highlight string, pin details with a title
 * postfix, and an icon. The nested classes compare and hash by all their fields, so whole maps of
 * them compare by content.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.common.data.dto.toast.ToastNotificationDto
import ru.belnolor.network.entity.IconUrl

/**
 * As a data class, its generated equals and hashCode cover only cars and notification, not fields
 * inherited from BaseResponse.
 */
data class CarsHighlightResponse(
    @SerializedName("cars")
    val cars: Map<Int, CarHighlightPin>?,
    @SerializedName("notification")
    val notification: ToastNotificationDto?
) : BaseResponse() {

    class CarHighlightPin {
        @SerializedName("highlight")
        var highlight: String? = null

        @SerializedName("pin")
        var pin: PinInfoDto? = null

        @SerializedName("pinIcon")
        var pinIcon: IconUrl? = null

        class PinInfoDto {
            @SerializedName("titlePostfix")
            var titlePostfix: String? = null

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PinInfoDto) return false

                if (titlePostfix != other.titlePostfix) return false

                return true
            }

            override fun hashCode(): Int {
                // A null postfix hashes to 0, matching equals, which treats two null postfixes as
                // equal.
                return titlePostfix?.hashCode() ?: 0
            }

            override fun toString(): String {
                return "PinInfoDto(titlePostfix=$titlePostfix)"
            }
        }

        /**
         * Equality also compares the nested pin details, which use their own content-based equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CarHighlightPin) return false

            if (highlight != other.highlight) return false
            if (pin != other.pin) return false
            if (pinIcon != other.pinIcon) return false

            return true
        }

        /**
         * Combines the three field hashes with the multiply-by-31 scheme, using 0 for null fields.
         */
        override fun hashCode(): Int {
            var result = highlight?.hashCode() ?: 0
            result = 31 * result + (pin?.hashCode() ?: 0)
            result = 31 * result + (pinIcon?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "CarHighlightPin(highlight=$highlight, pin=$pin, pinIcon=$pinIcon)"
        }
    }
}
