/*
 * Registers a factory for the gallery view model. Each instance takes one scope dependency, the
 * first Koin parameter from the caller, a mapper built inline for that instance, and the
 * coordinator that the navigation registrar stores under the gallery path qualifier.
 */
package ru.belnolor.review.di.gallery.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.review.navigation.ReviewGalleryPath
import ru.belnolor.review.presentation.gallery.ReviewGalleryViewModel
import ru.belnolor.review.presentation.gallery.mapper.ReviewGalleryUiDataMapper

object PresentationDependencies {

    private fun createViewModel(scope: Scope, parameters: ParametersHolder): ReviewGalleryViewModel {
        return ReviewGalleryViewModel(
            scope.get(),
            parameters.component1(),
            ReviewGalleryUiDataMapper(scope.get()),
            scope.get(TypeQualifier(ReviewGalleryPath::class))
        )
    }

    internal fun registerViewModel(module: Module): KoinDefinition<ReviewGalleryViewModel> {
        return module.factory { createViewModel(this, it) }
    }

}
