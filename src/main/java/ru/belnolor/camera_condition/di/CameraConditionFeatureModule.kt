/*
 * Builds the Koin module for the condition camera screen. It adds the presentation dependencies,
 * then factories for an interpreter provider that reads model and label files from the app assets,
 * an image classifier built on it, and ImageValidator. Factories create a fresh instance on each
 * request, so each classifier gets its own interpreter provider.
 */
package ru.belnolor.camera_condition.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module
import ru.belnolor.camera_condition.di.dependencies.PresentationDependencies
import ru.belnolor.camera_condition.domain.ImageValidator
import ru.belnolor.image.classifier.ImageClassifier
import ru.belnolor.image.classifier.InterpreterProvider

object CameraConditionFeatureModule {

    operator fun invoke() = module {
        PresentationDependencies.inject(this)

        factory {
            InterpreterProvider(
                assetManager = androidContext().assets,
                modelPath = "rel.tflite",
                labelPath = "label.txt",
            )
        }

        factory {
            ImageClassifier(
                interpreterProvider = get(),
                inputSize = 224,
                dispatchersProvider = get(),
            )
        }

        factoryOf(::ImageValidator)
    }
}
