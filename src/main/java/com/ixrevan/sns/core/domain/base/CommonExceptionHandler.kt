/*
 * Maps an exception to an SDK failure state on the repository and notifies the SDK's global error
 * handler for SNSException subtypes. It returns the same exception so callers can wrap it in
 * Either.Left. Exception types not listed pass through unchanged with no state change.
 */
package com.ixrevan.sns.core.domain.base

import com.ixrevan.sns.core.SNSMobileSDK
import com.ixrevan.sns.core.data.model.SNSApplicantNotFoundException
import com.ixrevan.sns.core.data.model.SNSConfigNotFoundException
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.core.data.model.SNSSDKState
import com.ixrevan.sns.core.data.source.common.CommonRepository
import timber.log.Timber

internal inline fun CommonRepository.handleException(exception: Exception): Exception {
    when (exception) {
        is SNSException -> {
            when (exception) {
                is SNSException.Api -> {
                    // An API error with code 401 becomes Unauthorized, and any other code, e.g.
                    // 500, becomes Unknown carrying the exception.
                    val state = if (exception.code == 401) SNSSDKState.Failed.Unauthorized else SNSSDKState.Failed.Unknown(exception)
                    setState(state)
                }
                is SNSException.Unknown -> setState(SNSSDKState.Failed.Unknown(exception))
                is SNSException.Network -> setState(SNSSDKState.Failed.NetworkError(exception))
            }
            // If the error handler itself throws, the error is only logged, so the original
            // exception is still returned; a null handler is skipped.
            try {
                SNSMobileSDK.errorHandler?.onError(exception)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        is SNSApplicantNotFoundException -> setState(SNSSDKState.Failed.ApplicantNotFound(exception))
        is SNSConfigNotFoundException -> setState(SNSSDKState.Failed.InitialLoadingFailed(exception))
    }
    return exception
}
