/*
 * Holds one section of applicant data as read by Gson from JSON and passed between Android
 * components as a Parcelable. Every field is nullable, so keys missing from the JSON stay null.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Section(

    @SerializedName("id")
    val id: String?,

    @SerializedName("createdAt")
    val createdAt: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("desc")
    val desc: String?,

    @SerializedName("condition")
    val condition: String?,

    @SerializedName("delimiter")
    val delimiter: Boolean?,

    @SerializedName("items")
    val items: List<Item>?

) : Parcelable
