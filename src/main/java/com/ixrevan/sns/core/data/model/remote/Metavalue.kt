package com.ixrevan.sns.core.data.model.remote

import com.google.gson.annotations.SerializedName

/**
 * One metadata entry: a required key with an optional string value.
 */
data class Metavalue(
    @SerializedName("key")
    val key: String,
    @SerializedName("value")
    val value: String?
)
