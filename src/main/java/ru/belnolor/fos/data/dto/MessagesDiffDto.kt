/*
 * Lists the new, removed and updated entries of a message list as strings; each list is null when
 * its key is absent.
 */
package ru.belnolor.fos.data.dto

import com.google.gson.annotations.SerializedName

data class MessagesDiffDto(
    @SerializedName("new")
    val new: List<String>?,
    @SerializedName("removed")
    val removed: List<String>?,
    @SerializedName("updated")
    val updated: List<String>?
)
