/*
 * Request body that carries the automatic car selection flag, serialized with Gson.
 */
package ru.belnolor.search.data.dto

import com.google.gson.annotations.SerializedName

data class AutoChooseChangeRequest(
    /**
     * Флаг автоматического выбора машины
     */
    @SerializedName("autoChooseCarEnabled")
    val autoChooseCarEnabled: Boolean
)
