/*
 * Builds the lazily created Koin module for the rating feature's data side. It registers a network
 * stack and Retrofit client under the ProfileRatingApi qualifier, the API service made from that
 * client, and the DTO mapper and interactor. It also registers one dialog state holder that is
 * shared under both its publisher and observer interfaces.
 */
package ru.belnolor.profile_rating.di

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.profile_rating.data.ProfileRatingItemsAdapterProvider
import ru.belnolor.profile_rating.data.api.ProfileRatingApi
import ru.belnolor.profile_rating.data.interactor.RatingChangeInteractorImpl
import ru.belnolor.profile_rating.data.mapper.CommonProfileRatingDtoMapper
import ru.belnolor.profile_rating.domain.state_holder.ProfileRatingChangesDialogStateHolder
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesDialogStateObserver
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesDialogStatePublisher
import ru.belnolor.rating.domain.interactor.ProfileRatingChangesInteractor

public object ProfileRatingFeatureApiModule {

    /**
     * Because createdAtStart is false, no definition is built when the module loads; each one is
     * created on its first get.
     */
    public fun createModule(): Module = module(createdAtStart = false) {
        defineDependencies(this)
    }

    private fun defineDependencies(module: Module): Unit = with(module) {
        // Registers the network stack under the API's own qualifier (the POI module's stack holds
        // poiQualifier); the Retrofit fetched below must use the same qualifier. The rating's DTOs
        // are Gson's, read through its type adapter factory.
        NetworkDependencies.declareNetworkModule(
            module = this,
            qualifier = named<ProfileRatingApi>(),
            additionalFactories = listOf(
                ProfileRatingItemsAdapterProvider.createRuntimeTypeAdapterFactory()
            )
        )

        // This is a single, so the service proxy is made once from the qualified Retrofit and is
        // reused by every interactor instance.
        single { provideProfileRatingApi(this) }
        // provideCommonDtoMapper does not read its scope, so this factory depends on no other
        // binding.
        factory { provideCommonDtoMapper(this) }
        // This factory builds a fresh interactor on each get. Each interactor shares the single
        // ProfileRatingApi above and needs a FieldSerializer that is declared in some other loaded
        // module.
        factory { provideRatingChangesInteractor(this) }
        // binds adds the publisher and observer interfaces to this one single definition. A get of
        // either type therefore returns the same holder, so publishers and observers resolved from
        // the graph share its state.
        single { provideDialogStateHolder(this) } binds arrayOf(
            ProfileRatingChangesDialogStatePublisher::class,
            ProfileRatingChangesDialogStateObserver::class
        )
    }

    private fun provideProfileRatingApi(scope: Scope): ProfileRatingApi =
        scope.get<Retrofit>(named<ProfileRatingApi>()).create(ProfileRatingApi::class.java)

    private fun provideCommonDtoMapper(scope: Scope) = CommonProfileRatingDtoMapper()

    private fun provideRatingChangesInteractor(scope: Scope): ProfileRatingChangesInteractor =
        RatingChangeInteractorImpl(
            ratingApi = scope.get<ProfileRatingApi>(),
            fieldSerializer = scope.get<FieldSerializer>()
        )

    private fun provideDialogStateHolder(scope: Scope): ProfileRatingChangesDialogStateHolder =
        ProfileRatingChangesDialogStateHolder()
}
