/*
 * Wires the settings feature into Koin by declaring its Retrofit-backed API interfaces,
 * repositories, analytics events and interactors in one module that callers load into the
 * container. Singles hold shared state, such as the profile and regions repositories, the update
 * check with its in-memory cache, and the region-change flow. Factories give each injection a
 * fresh interactor that pulls those singles in through get(). Every get() is resolved by the
 * expected parameter type when the definition is first requested, so Retrofit and the other
 * collaborators must be loaded in the same container by then.
 */
package ru.belnolor.settings.di

import kotlinx.coroutines.flow.MutableSharedFlow

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

import retrofit2.Retrofit

import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.data.api.RegionsApi
import ru.belnolor.settings.data.api.UpdateAppApi
import ru.belnolor.settings.data.datastore.ProfileStorageNetworkImpl
import ru.belnolor.settings.data.interactor.GetUserStatusInteractorImpl
import ru.belnolor.settings.data.interactor.GetUserTimeInteractorImpl
import ru.belnolor.settings.data.interactor.SavingPhotoToGallerySettingsInteractorImpl
import ru.belnolor.settings.data.mapper.ProfileDtoToEntityMapperImpl
import ru.belnolor.settings.data.mapper.RegionEntityMapperImpl
import ru.belnolor.settings.data.mapper.UpdateAppToEntityMapper
import ru.belnolor.settings.data.repo.email.EmailRepoImpl
import ru.belnolor.settings.data.repo.profile.ProfileRepoImpl
import ru.belnolor.settings.data.repo.regions.RegionsRepoImpl
import ru.belnolor.settings.domain.analytics.NotificationSettingsEvents
import ru.belnolor.settings.domain.analytics.ProfileUserPropertiesImpl
import ru.belnolor.settings.domain.analytics.SettingsEvents
import ru.belnolor.settings.domain.analytics.SettingsEventsImpl
import ru.belnolor.settings.domain.interactor.email.EmailChangeInteractor
import ru.belnolor.settings.domain.interactor.email.EmailChangeInteractorImpl
import ru.belnolor.settings.domain.interactor.email.EmailInteractor
import ru.belnolor.settings.domain.interactor.email.EmailInteractorImpl
import ru.belnolor.settings.domain.interactor.profile.ChangeRegionObserver
import ru.belnolor.settings.domain.interactor.profile.ChangeRegionPublisher
import ru.belnolor.settings.domain.interactor.profile.DeleteProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.DeleteProfileInteractorImpl
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractorImpl
import ru.belnolor.settings.domain.interactor.profile.GetUserStatusInteractor
import ru.belnolor.settings.domain.interactor.profile.GetUserTimeInteractor
import ru.belnolor.settings.domain.interactor.profile.IsUserB2bStatusInteractor
import ru.belnolor.settings.domain.interactor.profile.RestoreProfileInteractor
import ru.belnolor.settings.domain.interactor.profile.RestoreProfileInteractorImpl
import ru.belnolor.settings.domain.interactor.regions.GetUserRegionInteractorImpl
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractor
import ru.belnolor.settings.domain.interactor.regions.RegionsInteractorImpl
import ru.belnolor.settings.domain.interactor.settings.IsNeedShowAutoFixHoldInteractor
import ru.belnolor.settings.domain.interactor.settings.IsNeedShowAutoFixHoldInteractorImpl
import ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractor
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractorImpl
import ru.belnolor.settings.domain.interactor.user.ChangeRegionInteractorImpl
import ru.belnolor.settings.domain.interactor.user.GetUserRegionInteractor
import ru.belnolor.settings.domain.interactor.user.IsUserB2BStatusInteractorImpl
import ru.belnolor.settings.domain.repo.ProfileRepo
import ru.belnolor.settings.domain.repo.RegionsRepo
import ru.belnolor.util.android.domain.EmailValidatorImpl
import ru.belnolor.util.domain.EmailValidator
import ru.belnolor.util.domain.InMemoryCache

object SettingsFeatureApiModule {

    fun createModule(): Module {
        // With createdAtStart = false, no single is built when the module loads. Each one is
        // created on its first resolution, so a missing dependency shows up only at that point, as
        // a Koin resolution error.
        return module(createdAtStart = false) {

            // Retrofit.create builds a proxy for the annotated interface, and as a single that
            // proxy is created once and reused by every consumer of ProfileApi.
            single<ProfileApi> { get<Retrofit>().create(ProfileApi::class.java) }
            single<RegionsApi> { get<Retrofit>().create(RegionsApi::class.java) }

            single<UpdateAppApi> { get<Retrofit>().create(UpdateAppApi::class.java) }

            // One SettingsEventsImpl instance is registered under its own class and under both
            // analytics interfaces, so events logged through either interface reach the same
            // object.
            single {
                SettingsEventsImpl()
            } binds arrayOf(
                NotificationSettingsEvents::class,
                SettingsEvents::class
            )

            // The mappers and network storage are constructed inline rather than registered, so
            // they belong to this repository alone and cannot be injected elsewhere. The remaining
            // get() calls are matched to ProfileRepoImpl's constructor parameters by type.
            single<ProfileRepo> {
                ProfileRepoImpl(
                    ProfileStorageNetworkImpl(
                        get(),
                        ProfileDtoToEntityMapperImpl(
                            RegionEntityMapperImpl(get()),
                            get(),
                            get(),
                            get(),
                        ),
                    ),
                    get(),
                    get(),
                    get(),
                    ProfileUserPropertiesImpl(),
                    get(),
                    get(),
                )
            }

            single<EmailChangeInteractor> { EmailChangeInteractorImpl() }

            // The second argument is resolved by the PrefsQualifiers.userData qualifier; an
            // unqualified get() would pick a different or missing preferences binding.
            factory<GetProfileInteractor> { GetProfileInteractorImpl(get(), get(PrefsQualifiers.userData)) }
            // Factories return a new interactor on every injection and keep no state between
            // callers; any shared data comes from the singles they resolve.
            factory<GetUserStatusInteractor> { GetUserStatusInteractorImpl(get(), get(), get()) }
            factory<IsUserB2bStatusInteractor> { IsUserB2BStatusInteractorImpl(get()) }
            factory<RegionsInteractor> { RegionsInteractorImpl(get(), get()) }

            // As a single, the InMemoryCache created here lives as long as the container, so a
            // cached update result is shared by all callers instead of being reset for each
            // injection.
            single<CheckUpdateAppInteractor> {
                CheckUpdateAppInteractorImpl(
                    get(),
                    UpdateAppToEntityMapper(),
                    InMemoryCache(),
                    get(),
                )
            }

            factory<IsNeedShowAutoFixHoldInteractor> { IsNeedShowAutoFixHoldInteractorImpl(get()) }

            factory<GetUserRegionInteractor> { GetUserRegionInteractorImpl(get()) }

            // This must stay a single, because both bound interfaces resolve to this one instance
            // and its one MutableSharedFlow, so a value published through ChangeRegionPublisher
            // reaches collectors on ChangeRegionObserver. Since replay stays at 0, emissions made
            // while nobody collects are dropped. The Int.MAX_VALUE extra buffer means tryEmit does
            // not fail for lack of space while collectors lag.
            single {
                ChangeRegionInteractorImpl(
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE),
                )
            } binds arrayOf(
                ChangeRegionPublisher::class,
                ChangeRegionObserver::class
            )

            // This RegionEntityMapperImpl is a separate instance from the one built inside
            // ProfileRepo.
            single<RegionsRepo> { RegionsRepoImpl(get(), RegionEntityMapperImpl(get())) }

            factory<GetUserTimeInteractor> { GetUserTimeInteractorImpl(get()) }

            factory<SavingPhotoToGallerySettingsInteractor> {
                SavingPhotoToGallerySettingsInteractorImpl(get())
            }

            factory<RestoreProfileInteractor> { RestoreProfileInteractorImpl(get(), get()) }

            factory<DeleteProfileInteractor> { DeleteProfileInteractorImpl(get(), get()) }

            // EmailRepoImpl is built inside each factory call, so every EmailInteractor gets its
            // own repository.
            factory<EmailInteractor> { EmailInteractorImpl(EmailRepoImpl(get())) }

            // factoryOf reads EmailValidatorImpl's constructor and resolves each parameter from
            // the container by type. bind also exposes each new instance as EmailValidator.
            factoryOf(::EmailValidatorImpl) bind EmailValidator::class
        }
    }
}
