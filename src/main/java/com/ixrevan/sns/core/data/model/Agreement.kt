/*
 * Parcelable agreement record whose fields map to same-named JSON keys through Gson. Each field
 * may be null when the key is absent.
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
internal data class Agreement(
    @SerializedName("content")
    val content: String?,

    @SerializedName("createdAt")
    val createdAt: String?,

    @SerializedName("source")
    val source: String?,

    @SerializedName("targets")
    val targets: List<String>?
) : Parcelable
