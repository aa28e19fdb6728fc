/*
 * Wraps the configuration under the "config" key; the shared response fields come from
 * BaseResponse.
 */
package ru.belnolor.app_config.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class ConfigResponse(
    @SerializedName("config")
    val config: ConfigDto?
) : BaseResponse()
