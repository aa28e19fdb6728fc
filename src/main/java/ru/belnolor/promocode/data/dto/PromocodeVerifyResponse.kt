/*
 * Gson-mapped response that adds an optional message to the PayloadErrorResponse fields. Equality,
 * hash and string form use only that message.
 */
package ru.belnolor.promocode.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

internal class PromocodeVerifyResponse : PayloadErrorResponse() {

    @SerializedName("message")
    var message: String? = null
        private set

    /**
     * Inherited fields are not compared, so two responses with equal messages are equal whatever
     * their error payloads hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromocodeVerifyResponse) return false

        if (message != other.message) return false

        return true
    }

    override fun hashCode(): Int {
        return message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "PromocodeVerifyResponse(message=$message)"
    }
}
