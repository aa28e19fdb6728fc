/*
 * Activity for the selfie-with-document camera screen, built on the shared photo-camera base. It
 * supplies the views the base class asks for by looking each one up by id in its own layout. Its
 * view model is created through a factory that is given the launch extras. On creation, it runs
 * the base setup and then hands itself to the view model. createArguments builds the bundle this
 * screen is launched with.
 */
package com.ixrevan.camera.selfie.with.document.presentation

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import com.otaliastudios.cameraview.CameraView
import com.ixrevan.camera.selfie.with.document.R
import com.ixrevan.sns.camera.SNSCameraPhotoActivity
import com.ixrevan.sns.core.common.SNSSession
import com.ixrevan.sns.core.data.model.Applicant
import com.ixrevan.sns.core.data.model.DocumentType
import com.ixrevan.sns.core.widget.SNSToolbarView

internal class SNSSelfieWithDocumentPickerActivity : SNSCameraPhotoActivity<SNSSelfieWithDocumentPickerViewModel>() {

    /**
     * Built lazily on first access by viewModels; the factory is given this activity, the shared
     * factory producer and intent.extras.
     */
    override val viewModel: SNSSelfieWithDocumentPickerViewModel by viewModels { SNSSelfieWithDocumentPickerViewModelFactory(this, viewModelFactoryProducer, intent.extras) }

    override fun getLayoutResId() = R.layout.a

    override fun getViewProgress(): View = findViewById(R.id.b)

    override fun getViewHeader(): ViewGroup = findViewById(R.id.c)

    override fun getTitleTextView(): TextView = findViewById(R.id.d)

    override fun getSubtitleTextView(): TextView = findViewById(R.id.e)

    override fun getIconsContainer(): ViewGroup = findViewById(R.id.f)

    override fun getHintTextView(): TextView = findViewById(R.id.g)

    override fun getFooterContainer(): View = findViewById(R.id.h)

    override fun getCameraContainer(): View = findViewById(R.id.i)

    override fun getCameraView(): CameraView = findViewById(R.id.a)

    /**
     * Returns the same view id as getCameraContainer.
     */
    override fun getCameraActionView(): View = findViewById(R.id.i)

    override fun getToolbar(): SNSToolbarView? = findViewById(R.id.j)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called after super.onCreate, so the base setup has run before the view model receives
        // this activity.
        viewModel.init(this)
    }

    internal companion object {

        // Builds the launch extras read back by the camera screen and its view model factory.
        fun createArguments(
            session: SNSSession,
            applicant: Applicant,
            type: DocumentType,
            gallery: Boolean,
        ): Bundle {
            return Bundle().apply {
                putParcelable("sns_extra_session", session)
                putParcelable("EXTRA_APPLICANT", applicant)
                // The document type is put in as the string from type.d(), not as the DocumentType
                // object.
                putString("EXTRA_DOCUMENT_TYPE", type.d())
                putBoolean("EXTRA_GALLERY_AVAILABLE", gallery)
            }
        }
    }
}
