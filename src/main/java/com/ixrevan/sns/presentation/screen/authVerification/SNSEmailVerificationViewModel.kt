/*
 * Drives a verification screen. sendVerification runs the request-code use case with a phone
 * country code and number, and getConfig loads the country list and app config together. Both work
 * inside viewModelScope and publish their results through LiveData fields. Request failures go to
 * errorLiveData, while getConfig failures are logged and passed to the inherited errorEvents.
 */
package com.ixrevan.sns.presentation.screen.authVerification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.ixrevan.sns.core.data.model.AppConfig
import com.ixrevan.sns.core.data.source.applicant.remote.RequestCodeResponse
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.CountriesUseCase
import com.ixrevan.sns.core.domain.CountryResultData
import com.ixrevan.sns.core.domain.model.Either
import com.ixrevan.sns.core.presentation.base.Event
import com.ixrevan.sns.domain.RequestCodeUseCase
import com.ixrevan.sns.presentation.screen.base.SNSBaseViewModel

import kotlinx.coroutines.launch

import timber.log.Timber

internal class SNSEmailVerificationViewModel(
    val requestCodeUseCase: RequestCodeUseCase,
    val commonRepository: CommonRepository,
    val countriesUseCase: CountriesUseCase
) : SNSBaseViewModel() {

    val errorLiveData = MutableLiveData<Exception>()
    /**
     * Pairs both loaded results so observers receive the config and the countries in one value,
     * never one without the other.
     */
    internal data class LoadedData(
        val appConfig: AppConfig,
        val countriesData: CountryResultData
    )
    val configLiveData = MutableLiveData<LoadedData>()
    val responseLiveData = MutableLiveData<RequestCodeResponse>()

    fun sendVerification(phoneCountryCode: String, phoneNumber: String) {
        viewModelScope.launch {
            // A Left result carries the Exception for errorLiveData, and a Right carries the
            // response. setValue works here because viewModelScope launches on the main thread.
            requestCodeUseCase(RequestCodeUseCase.Params(phoneCountryCode, phoneNumber)).also { result ->
                when (result) {
                    is Either.Left -> errorLiveData.setValue(result.value)
                    is Either.Right -> responseLiveData.setValue(result.value)
                }
            }
        }
    }

    fun getConfig() {
        viewModelScope.launch {
            try {
                // Countries load before the config. If either call throws, configLiveData keeps
                // its previous value.
                val countriesResult = countriesUseCase(Unit)
                val config = commonRepository.getConfig(null, false)
                configLiveData.setValue(LoadedData(config, countriesResult))
            } catch (e: Exception) {
                Timber.g(e)
                errorEvents.m(Event(e))
            }
        }
    }
}
