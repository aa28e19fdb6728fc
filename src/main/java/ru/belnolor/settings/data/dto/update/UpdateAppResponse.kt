/*
 * BaseResponse subclass wrapping an update dialog; dialog has no default, so constructor callers
 * must pass it.
 */
package ru.belnolor.settings.data.dto.update

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

data class UpdateAppResponse(
    @SerializedName("dialog")
    val dialog: UpdateAppDialogDto?
) : BaseResponse()
