/*
 * A deprecated BaseResponse that Gson fills from the filenames key into fileNames, which may be
 * null.
 */
package ru.belnolor.car.data.dto.ride

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

@Deprecated("")
data class SendConditionResponseOld(
    @SerializedName("filenames") val fileNames: List<String>?
) : BaseResponse()
