/*
 * Registers the feature's Koin bindings, with data flowing from a Retrofit-created API through the
 * mapper and repository into the interactor that the ViewModel uses. The repository, interactor,
 * mapper and ViewModel get a new instance on each lookup. The API proxy and the router are
 * singletons. The ViewModel's coordinator is looked up with the same MaasPath type qualifier that
 * the coordinator dependencies are registered under, so both must keep using that qualifier.
 */
package ru.belnolor.maas.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.analytics.Analytics
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.maas.data.MaasApi
import ru.belnolor.maas.data.MaasInteractorImpl
import ru.belnolor.maas.data.MaasMapper
import ru.belnolor.maas.data.MaasRepoImpl
import ru.belnolor.maas.data.analytics.MaasEventsImpl
import ru.belnolor.maas.domain.MaasInteractor
import ru.belnolor.maas.domain.MaasRepo
import ru.belnolor.maas.navigation.BookingConfirmationFromMaasBuilder
import ru.belnolor.maas.navigation.MaasPath
import ru.belnolor.maas.navigation.MaasRouter
import ru.belnolor.maas.navigation.MaasStartParams
import ru.belnolor.maas.navigation.RatingInfoFromMaasStarter
import ru.belnolor.maas.presentation.MaasViewModel
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager

object MaasFeatureModule {

    /**
     * hostProvider is invoked only when the MaasRouter singleton is first created, so the host it
     * returns stays fixed for that router's lifetime.
     */
    fun createModule(hostProvider: () -> FragmentHost): Module = module {
        factory<MaasRepo> { MaasRepoImpl(get<MaasApi>(), get<MaasMapper>()) }
        factory<MaasInteractor> { MaasInteractorImpl(
            repo = get<MaasRepo>()
        )}
        factory { MaasMapper(get<JsonReader>()) }
        // A Retrofit instance must be defined in another loaded module, and create builds the API
        // proxy only once.
        single { get<Retrofit>().create(MaasApi::class.java) }
        single { MaasRouter(hostProvider(), get<BookingConfirmationFromMaasBuilder>(), get<RatingInfoFromMaasStarter>()) }
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(MaasPath::class))
        // Callers must pass MaasStartParams as a parameter when resolving the ViewModel, and
        // events come from a new MaasEventsImpl rather than a Koin lookup.
        factory { (params: MaasStartParams) -> MaasViewModel(
            startParams = params,
            interactor = get<MaasInteractor>(),
            errorMapper = get<ErrorUiMapper>(),
            analytics = get<Analytics>(),
            maasEvents = MaasEventsImpl(),
            resourceManager = get<ResourceManager>(),
            coordinator = get<Coordinator<MaasPath>>(TypeQualifier(MaasPath::class)),
            permissionsChecker = get<PermissionsChecker>(),
            dispatchersProvider = get<DispatchersProvider>(),
            coroutineRunner = get<CoroutineRunner>(),
        )}
    }
}
