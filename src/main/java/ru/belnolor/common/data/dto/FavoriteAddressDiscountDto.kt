package ru.belnolor.common.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The discount a favourite address gives, as the server's ready text; Serializable because the
 * address DTOs that carry it are.
 */
@Keep
data class FavoriteAddressDiscountDto(
    @SerializedName("discountAmount")
    val discountAmount: String?,
) : Serializable
