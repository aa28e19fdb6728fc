/*
 * Gson model holding a car's model id, number and style id, all nullable.
 */
package ru.belnolor.maas.data

import com.google.gson.annotations.SerializedName

data class MaasCarInfo(
    @SerializedName("model_id") var modelId: Long? = null,
    @SerializedName("number") var number: String? = null,
    @SerializedName("style_id") var styleId: Long? = null,
)
