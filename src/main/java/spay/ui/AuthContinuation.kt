/*
 * Resumption state for RedirectViewModel.authorize: its mutable fields hold values set from
 * outside this class, and invokeSuspend stores the resume result and then re-enters authorize with
 * this object and two null arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package spay.ui

import kotlin.coroutines.jvm.internal.ContinuationImpl
import spay.sdk.domain.model.MerchantData
import spay.sdk.domain.model.request.SdkAuthRequestBody

class AuthContinuation(
    val owner: RedirectViewModel,
    completion: ContinuationImpl
) : ContinuationImpl(completion) {
    var label = 0
    var result: Any? = null
    var merchantData: MerchantData? = null
    var orderId: String? = null
    var token: String? = null
    var phone: String? = null
    var email: String? = null
    var authMethod: SdkAuthRequestBody.AuthMethod? = null
    var paymentData: PaymentDataModel? = null
    var sessionId: String? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit and keeps the low bits, so label 0 becomes Integer.MIN_VALUE and label
        // 2 becomes MIN_VALUE + 2.
        this.label = this.label or Integer.MIN_VALUE
        return owner.authorize(null, null, this)
    }
}
