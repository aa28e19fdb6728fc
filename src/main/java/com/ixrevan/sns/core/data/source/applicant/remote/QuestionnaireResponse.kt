/*
 * Questionnaire response as Gson maps it from JSON, with its sections typed as Section, kept able
 * to travel in a Parcel.
 */
package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * _id and id come from two separate JSON keys, and modifiable and createdAt are read as plain
 * strings.
 */
@Parcelize
data class QuestionnaireResponse(
    @SerializedName("_id")
    val _id: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("clientId")
    val clientId: String?,
    @SerializedName("modifiable")
    val modifiable: String?,
    @SerializedName("createdAt")
    val createdAt: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("sections")
    val sections: List<Section>?,
) : Parcelable
