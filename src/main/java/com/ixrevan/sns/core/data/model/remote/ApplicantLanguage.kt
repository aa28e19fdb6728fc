package com.ixrevan.sns.core.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Applicant language data model
 * @property[lang] applicant language
 */
data class ApplicantLanguage(
    @SerializedName("id")
    val id: String,
    @SerializedName("lang")
    val lang: String
)
