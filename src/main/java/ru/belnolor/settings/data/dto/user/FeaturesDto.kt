/*
 * Gson-mapped feature flags, where documents and b2b each wrap a nullable enabled Boolean.
 */
package ru.belnolor.settings.data.dto.user

import com.google.gson.annotations.SerializedName

data class FeaturesDto(

    @SerializedName("documents")
    val documents: FeatureParams? = null,

    @SerializedName("b2b")
    val b2b: FeatureParams? = null,
) {

    /**
     * enabled may be null, so callers must pick a value for the missing case.
     */
    data class FeatureParams(
        @SerializedName("enabled")
        val enabled: Boolean? = null,
    )
}
