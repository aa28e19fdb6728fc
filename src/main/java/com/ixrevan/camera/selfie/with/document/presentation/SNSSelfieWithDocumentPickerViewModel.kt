/*
 * View model for the selfie-with-document screen. It passes the applicant, document type, use
 * cases and Gson straight to SNSCameraPhotoViewModel. The only thing it overrides is the fallback
 * helper. That helper is a brief-details state built from three strings in the camera module.
 */
package com.ixrevan.camera.selfie.with.document.presentation

import android.content.Context
import com.google.gson.Gson
import com.ixrevan.sns.camera.R
import com.ixrevan.sns.camera.SNSCameraPhotoViewModel
import com.ixrevan.sns.camera.SNSCameraViewModel
import com.ixrevan.sns.core.common.E
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.domain.AddDirectFileToCacheUseCase
import com.ixrevan.sns.core.domain.GetConfigUseCase
import com.ixrevan.sns.core.domain.SendLogUseCase
import timber.log.Timber

internal class SNSSelfieWithDocumentPickerViewModel(
    applicant: Applicant,
    type: DocumentType,

    addDirectFileToCacheUseCase: AddDirectFileToCacheUseCase,
    sendLogUseCase: SendLogUseCase,
    getConfigUseCase: GetConfigUseCase,
    gson: Gson,
) : SNSCameraPhotoViewModel(
    applicant = applicant,
    documentType = type,

    addDirectFileToCacheUseCase = addDirectFileToCacheUseCase,
    sendLogUseCase = sendLogUseCase,
    getConfigUseCase = getConfigUseCase,
    gson = gson,
) {

    override fun getFallbackHelperViewState(context: Context): SNSCameraViewModel.HelperViewState {
        Timber.j("Selfie With Document Picker")

        // The strings come from the camera module's R, not this screen's resources, and are
        // resolved through context.E on every call.
        return SNSCameraViewModel.HelperViewState.BriefDetails(
            context.E(R.string.j),
            context.E(R.string.h),
            context.E(R.string.i),
        )
    }
}
