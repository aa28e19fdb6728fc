/*
 * Builds SNSQuestionnaireViewModel with a saved-state handle. Each create call makes fresh use
 * cases from the service locator, takes the common repository from it, and reads three optional
 * Parcelables from the args Bundle passed to the constructor. AbstractSavedStateViewModelFactory
 * supplies the SavedStateHandle and calls create when the view model is first requested.
 */
package com.ixrevan.sns.presentation.screen.questionnary

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ixrevan.sns.core.ServiceLocator
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireResponse
import com.ixrevan.sns.core.data.source.applicant.remote.QuestionnaireSubmitModel
import com.ixrevan.sns.core.data.source.common.CommonRepository
import com.ixrevan.sns.core.domain.CountriesUseCase
import com.ixrevan.sns.core.domain.SendLogUseCase
import com.ixrevan.sns.domain.DeleteDocumentImagesUseCase
import com.ixrevan.sns.domain.RequestQuestionnaireUseCase
import com.ixrevan.sns.domain.SubmitQuestionnaireUseCase
import com.ixrevan.sns.domain.UploadDocumentImagesUseCase

internal class SNSQuestionnaireViewModelFactory(
    owner: SavedStateRegistryOwner,
    private val serviceLocator: ServiceLocator,
    private val args: Bundle?
) : AbstractSavedStateViewModelFactory(owner, args) {

    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        val rquc = RequestQuestionnaireUseCase(serviceLocator)
        val squc = SubmitQuestionnaireUseCase(serviceLocator)
        val repository: CommonRepository = serviceLocator.commonRepository
        val cuc = CountriesUseCase(serviceLocator)
        val sluc = SendLogUseCase(serviceLocator)
        val udiuc = UploadDocumentImagesUseCase(serviceLocator)
        val ddiuc = DeleteDocumentImagesUseCase(serviceLocator)
        // Each lookup yields null when args is null or the key is absent, so the view model can
        // receive null for the questionnaire, the summary and the countries.
        val questionnaireResponse = args?.getParcelable<QuestionnaireResponse>("QUESTIONNAIRE")
        val qSummary = args?.getParcelable<QuestionnaireSubmitModel>("QUESTIONNAIRE_SUMMARY")
        val qCountries = args?.getParcelable<CountriesData>("COUNTRIES_DATA")
        // The unchecked cast to T ignores modelClass, so this factory suits only requests for
        // SNSQuestionnaireViewModel.
        return SNSQuestionnaireViewModel(
            handle, rquc, squc, udiuc, ddiuc, sluc,
            repository, cuc, questionnaireResponse, qSummary, qCountries
        ) as T
    }
}
