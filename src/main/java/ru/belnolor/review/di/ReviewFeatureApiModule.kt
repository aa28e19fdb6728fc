/*
 * Builds the Koin module that wires the review feature: its network API, cache and damage
 * repositories, interactors, mappers and shared state holders. The API, the cancel-ride state
 * holder and the data collector are singletons, so every consumer shares one instance. The other
 * entries are factories that build a fresh object on each injection. Two entries take a
 * CameraUploader under the ReviewCameraType qualifier, and the cache repository takes preferences
 * under PrefsQualifiers.review, so resolution fails unless definitions under those qualifiers
 * exist in the Koin graph.
 */
package ru.belnolor.review.di

import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_review.domain.entity.ReviewCameraType
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.review.data.analytics.ReviewEventParamsProviderImpl
import ru.belnolor.review.data.api.ReviewApi
import ru.belnolor.review.data.interactor.ReviewCancelRideStateHolderImpl
import ru.belnolor.review.data.interactor.ReviewDataCollector
import ru.belnolor.review.data.interactor.ReviewDataEraserImpl
import ru.belnolor.review.data.interactor.ReviewInteractorImpl
import ru.belnolor.review.data.mapper.ReviewCategoryMapper
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewDataMapper
import ru.belnolor.review.data.mapper.ReviewKnownDamagesMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.mapper.ReviewProblemMapper
import ru.belnolor.review.data.mapper.ReviewProblemMapperImpl
import ru.belnolor.review.data.mapper.ReviewSidesMapper
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.review.data.repo.ReviewDamageRepoImpl
import ru.belnolor.review.data.repo.ReviewRepoImpl
import ru.belnolor.review.domain.analytics.ReviewEventParamsProvider
import ru.belnolor.review.domain.interactor.ReviewCancelRideObserver
import ru.belnolor.review.domain.interactor.ReviewCancelRidePublisher
import ru.belnolor.review.domain.interactor.ReviewDataEraser
import ru.belnolor.review.domain.interactor.ReviewDataObserver
import ru.belnolor.review.domain.interactor.ReviewDataPublisher
import ru.belnolor.review.domain.interactor.ReviewInteractor
import ru.belnolor.review.domain.repo.ReviewCacheRepo
import ru.belnolor.review.domain.repo.ReviewDamageRepo
import ru.belnolor.review_ui.presentation.mapper.ReviewDamageUploadDialogsMapper
import ru.belnolor.review_ui.presentation.mapper.ReviewStartUiDataMapper

object ReviewFeatureApiModule {

    fun createModule() = module {
        single<ReviewApi> {
            // Retrofit.create builds a proxy implementation of the interface, so it is made once
            // and reused; a Retrofit instance must be resolvable.
            get<Retrofit>().create(ReviewApi::class.java)
        }
        factory<ReviewCacheRepo> {
            // Being a factory, each injection gets a new repository with its own mapper instances;
            // the review qualifier selects that specific preferences definition rather than an
            // unqualified one.
            ReviewCacheRepoImpl(
                get(PrefsQualifiers.review),
                get(),
                ReviewNewDamageMapper(get()),
                ReviewCommentMapper(),
                ReviewCheckDamageMapper(),
            )
        }
        // One instance is bound to both interfaces so publishers and observers of ride
        // cancellation share state; two separate singles would split it.
        single {
            ReviewCancelRideStateHolderImpl()
        } binds arrayOf(
            ReviewCancelRideObserver::class,
            ReviewCancelRidePublisher::class
        )

        single {
            ReviewDataCollector(get(), get())
        }
        // Both factories return the single collector, so observers see what publishers push
        // despite the factory scope.
        factory<ReviewDataObserver> {
            get<ReviewDataCollector>()
        }
        factory<ReviewDataPublisher> {
            get<ReviewDataCollector>()
        }
        factory<ReviewDataEraser> {
            // The qualifier picks the review-specific uploader rather than any unqualified
            // CameraUploader.
            ReviewDataEraserImpl(get<CameraUploader>(named<ReviewCameraType>()), get())
        }
        factory {
            ReviewDamageUploadDialogsMapper(get(), get())
        }
        factory {
            ReviewStartUiDataMapper()
        }
        factory<ReviewProblemMapper> { ReviewProblemMapperImpl(get(), get()) }
        factory {
            ReviewCategoryMapper(get())
        }
        factory {
            ReviewDataMapper(
                categoryMapper = get(),
                sidesMapper = ReviewSidesMapper(get()),
                damagesMapper = ReviewKnownDamagesMapper(),
            )
        }
        factory<ReviewInteractor> {
            // The repository is built inline and not registered, so it is reachable only through
            // the interactor; each bare get() resolves by its constructor parameter's type.
            ReviewInteractorImpl(
                ReviewRepoImpl(get(), get()),
                get(), get(), get<CameraUploader>(named<ReviewCameraType>()),
                get(), get(), get(), get(), get(), get(),
            )
        }
        factory<ReviewEventParamsProvider> { ReviewEventParamsProviderImpl(get()) }
        factory<ReviewDamageRepo> { ReviewDamageRepoImpl(get()) }
    }
}
