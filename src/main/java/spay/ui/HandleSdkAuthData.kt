/*
 * Screen effect carrying an SDK auth response; equality, hash and text all derive from that single
 * response, so two effects with equal responses compare equal.
 */
package spay.ui

import spay.sdk.domain.model.response.SdkAuthResponseBody

class HandleSdkAuthData
constructor(
    val sdkAuthResponseBody: SdkAuthResponseBody
) : ScreenEffect() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HandleSdkAuthData) return false

        if (sdkAuthResponseBody != other.sdkAuthResponseBody) return false

        return true
    }

    override fun hashCode() = sdkAuthResponseBody.hashCode()

    override fun toString() = "HandleSdkAuthData(sdkAuthResponseBody=$sdkAuthResponseBody)"
}
