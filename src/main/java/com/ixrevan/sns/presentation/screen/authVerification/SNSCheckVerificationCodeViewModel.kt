/*
 * Runs the request-code and check-code use cases in viewModelScope and publishes each outcome to
 * LiveData. Left values go to an error stream and Right values go to a result stream. The fragment
 * keeps the current code-request response in response and passes its fields into these calls.
 * Calls in flight keep running across view rebuilds until the view model is cleared, and a new
 * observer then receives the latest value.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.domain.model.Either
import com.ixrevan.sns.domain.CheckCodeUseCase
import com.ixrevan.sns.domain.RequestCodeUseCase
import com.ixrevan.sns.presentation.screen.base.SNSBaseViewModel
import kotlinx.coroutines.launch

internal class SNSCheckVerificationCodeViewModel(
    val checkCodeUseCase: CheckCodeUseCase,
    val requestCodeUseCase: RequestCodeUseCase
) : SNSBaseViewModel() {

    private val requestLiveData = MutableLiveData<Any>()

    val checkResultLiveData = MutableLiveData<RequestCodeResponse>()
    val checkErrorLiveData = MutableLiveData<Exception>()

    val sendResultLiveData = MutableLiveData<RequestCodeResponse>()
    val sendErrorLiveData = MutableLiveData<Exception>()

    /**
     * Current code-request response. It is set by the fragment from its arguments and replaced by
     * the resend result, and it is null until then.
     */
    var response: RequestCodeResponse? = null

    fun sendVerificationCode(type: String, identifier: String) {
        viewModelScope.launch {
            // Setting value directly works because viewModelScope runs on the main thread.
            when (val result = requestCodeUseCase.execute(RequestCodeUseCase.Params(type, identifier))) {
                is Either.Left -> sendErrorLiveData.value = result.a
                is Either.Right -> sendResultLiveData.value = result.b
            }
        }
    }

    fun checkCode(verificationId: String, code: String) {
        viewModelScope.launch {
            // A rejected or retry status still arrives as Right. Only failed calls reach
            // checkErrorLiveData.
            when (val result = checkCodeUseCase.execute(CheckCodeUseCase.Params(verificationId, code))) {
                is Either.Left -> checkErrorLiveData.value = result.a
                is Either.Right -> checkResultLiveData.value = result.b
            }
        }
    }

}
