package ru.belnolor.review_problems.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.review_problems.presentation.ReviewProblemsViewModel
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsDialogsMapper
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsUiMapper

internal object PresentationDependencies {

    /**
     * Factory scope gives every resolution its own view model and its own mapper instances.
     */
    fun definePresentation(module: Module): KoinDefinition<ReviewProblemsViewModel> {
        return module.factory {
            ReviewProblemsViewModel(
                mapper = ReviewProblemsUiMapper(get(), get()),
                dialogsMapper = ReviewProblemsDialogsMapper(
                    get(),
                    get(),
                    get()
                ),
                damageUploadDialogsMapper = get(),
                interactor = get(),
                handler = get(),
                dataObserver = get(),
                reviewInteractor = get(),
                uploader = get(TypeQualifier(ReviewCameraType::class)),
                rentObserver = get(),
                eraser = get(),
                dispatchersProvider = get(),
                closeActionProcessor = get(),
                coroutineRunner = get(),
            )
        }
    }

}
