/*
 * Gson model for MRTD data: image id, country, document type and a list of string data entries.
 */
package com.ixrevan.sns.core.data.model.remote

import com.google.gson.annotations.SerializedName

data class MRTDData(
    @SerializedName("imageId")
    val imageId: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("idDocType")
    val idDocType: String,
    @SerializedName("data")
    val data: List<String>
)
