/*
 * Gson-mapped description of a client-side error, with optional name, message and the labels of
 * the video devices reported with it.
 */
package com.ixrevan.sns.prooface.data

import com.google.gson.annotations.SerializedName

internal class ClientErrorInfo(
    @SerializedName("clientErrorName") val clientErrorName: String? = null,
    @SerializedName("clientErrorMessage") val clientErrorMessage: String? = null,
    @SerializedName("videoDevices") val videoDevices: List<VideoDevice>? = null
) {
    /**
     * Each entry carries only an optional label, which is null when the JSON omits it.
     */
    internal class VideoDevice(
        @SerializedName("label") val label: String? = null
    )
}
