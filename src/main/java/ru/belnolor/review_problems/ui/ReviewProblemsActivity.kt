/*
 * Hosts the review-problems screen: it supplies its feature module, places ReviewProblemsFragment
 * in a container and starts the review-type camera uploader on creation.
 */
package ru.belnolor.review_problems.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.belnolor_core.ui.DeliHostActivity
import ru.belnolor.review_problems.R
import ru.belnolor.review_problems.di.ReviewProblemsFeatureModule
import ru.belnolor.util.android.extensions.replaceFragmentByClass

class ReviewProblemsActivity : DeliHostActivity() {

    override val modules = listOf(ReviewProblemsFeatureModule.createModule())

    /**
     * Koin resolves this lazily on first use in onCreate; the TypeQualifier picks the
     * CameraUploader bound to ReviewCameraType.
     */
    private val cameraUploader by inject<CameraUploader>(TypeQualifier(ReviewCameraType::class))

    override fun onFirstCreate() {
        super.onFirstCreate()

        supportFragmentManager.replaceFragmentByClass(R.id.h, ReviewProblemsFragment::class)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, unlike the fragment placement in onFirstCreate.
        cameraUploader.start()
    }

    companion object {

        /**
         * Builds an explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ReviewProblemsActivity::class.java)
        }
    }
}
