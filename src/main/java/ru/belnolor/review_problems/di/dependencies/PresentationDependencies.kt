/*
 * Registers the review problems view model as a Koin factory. Both UI mappers are built inline
 * from resolved dependencies, and every other collaborator is taken from the container. Each
 * resolution creates a new view model with its own mapper instances.
 */
package ru.belnolor.review_problems.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.review_problems.presentation.ReviewProblemsViewModel
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsDialogsMapper
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsUiMapper

internal object PresentationDependencies {

    fun definePresentation(module: Module): KoinDefinition<ReviewProblemsViewModel> {
        return module.factory {
            ReviewProblemsViewModel(
                uiDataMapper = ReviewProblemsUiMapper(get(), get()),
                dialogsMapper = ReviewProblemsDialogsMapper(
                    get(),
                    get(),
                    get()
                ),
                damageUploadDialogsMapper = get(),
                problemsInteractor = get(),
                problemsClickHandler = get(),
                reviewDataObserver = get(),
                reviewInteractor = get(),
                cameraUploader = get(TypeQualifier(ReviewCameraType::class)),
                rentObserver = get(),
                reviewDataEraser = get(),
                dispatchersProvider = get(),
                commonActionProcessor = get(),
                coroutineRunner = get(),
            )
        }
    }

}
