/*
 * Builds the feature's Koin module from the presentation dependency registrations.
 */
package ru.belnolor.camera_review.di

import org.koin.dsl.module
import ru.belnolor.camera_review.di.dependencies.PresentationDependencies

object CameraReviewFeatureModule {

    fun createModule() = module {
        with(PresentationDependencies) { inject() }
    }

}
