package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Option that can be selected for an item (question) with the Select One/Select Many/Select One (with dropdown) type.
 */
@Parcelize
data class Option(
    /**
     * The value of the option.
     */
    @SerializedName("value")
    val value: String?,

    /**
     * The display name of the option.
     */
    @SerializedName("title")
    val title: String?,
) : Parcelable {

    /**
     * Returns only the title, with null turned into an empty string, so option lists show the
     * display name instead of the data class form.
     */
    override fun toString(): String {
        return title.orEmpty()
    }
}
