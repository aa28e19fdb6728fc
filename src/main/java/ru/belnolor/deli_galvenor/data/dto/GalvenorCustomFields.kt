/*
 * Gson-mapped holder for a customer's custom fields, carrying an optional language.
 */
package ru.belnolor.deli_galvenor.data.dto

import com.google.gson.annotations.SerializedName

data class GalvenorCustomFields(
    @SerializedName("language")
    val language: String? = null,
)
