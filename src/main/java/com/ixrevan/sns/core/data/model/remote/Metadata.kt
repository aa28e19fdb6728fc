package com.ixrevan.sns.core.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * Gson model for an applicant's id, optional email and phone, and a list of key-value metadata
 * entries.
 */
data class Metadata(
    @SerializedName("id")
    val id: String,
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("metadata")
    val metadata: List<Metavalue>
)
