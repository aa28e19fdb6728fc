/*
 * Registers the registration feature's API client, repositories, mappers, interactors, analytics
 * and document uploader into a Koin module supplied by the caller. Each definition is only a
 * recipe that Koin runs when something first asks for that type. Because of this, the order of
 * definitions here does not matter, but every get() must find a matching definition in some loaded
 * module, Retrofit included. Singles live as long as the container, while factories build a new
 * instance on every lookup.
 */
package ru.belnolor.registration.di.dependencies

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import retrofit2.Retrofit
import ru.belnolor.registration.data.analytics.DocumentsEventsImpl
import ru.belnolor.registration.data.analytics.KYCEventsImpl
import ru.belnolor.registration.data.analytics.RegistrationAnalyticsSender
import ru.belnolor.registration.data.api.RegistrationApi
import ru.belnolor.registration.data.interactor.FormInteractorImpl
import ru.belnolor.registration.data.interactor.citizenship.SelectCitizenshipInteractor
import ru.belnolor.registration.data.mapper.form.FieldsToItemsMapper
import ru.belnolor.registration.data.mapper.form.FieldsToItemsMapperImpl
import ru.belnolor.registration.data.mapper.form.FormMapper
import ru.belnolor.registration.data.mapper.form.FormMapperImpl
import ru.belnolor.registration.data.mapper.verification.ClientVerificationDtoMapper
import ru.belnolor.registration.data.repo.form.FormRepo
import ru.belnolor.registration.data.repo.form.FormRepoImpl
import ru.belnolor.registration.data.repo.verification.ClientVerificationRepo
import ru.belnolor.registration.data.repo.verification.ClientVerificationRepoImpl
import ru.belnolor.registration.domain.analytics.DocumentsEvents
import ru.belnolor.registration.domain.analytics.KYCEvents
import ru.belnolor.registration.domain.interactor.FormInteractor
import ru.belnolor.registration.domain.interactor.account_restore.RestoreAccountInteractor
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipObserver
import ru.belnolor.registration.domain.interactor.citizenship.SelectCitizenshipPublisher
import ru.belnolor.registration.navigation.NavigationMapper
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.documents.RegistrationDocumentUploader

internal object DomainDependencies {

    fun inject(module: Module) = with(module) {
        // Retrofit generates the implementation from the RegistrationApi interface, and the single
        // means all repositories share one proxy.
        single<RegistrationApi> {
            get<Retrofit>().create(RegistrationApi::class.java)
        }
        // The analytics event holders are factories, so each RegistrationAnalyticsSender gets its
        // own fresh instances.
        factory<DocumentsEvents> {
            DocumentsEventsImpl()
        }
        factory<KYCEvents> {
            KYCEventsImpl()
        }
        // One instance serves both the publisher and the observer side
        single<SelectCitizenshipInteractor> {
            // Both state flows start at null, meaning no citizenship has been chosen yet. Because
            // this is a single, a value written through the publisher stays visible to every
            // observer.
            SelectCitizenshipInteractor(
                citizenshipState = MutableStateFlow(null),
                citizenshipOldState = MutableStateFlow(null)
            )
        } binds arrayOf(SelectCitizenshipPublisher::class, SelectCitizenshipObserver::class)
        // Each get() resolves by type when this factory runs, so FormMapper is found even though
        // its definition comes later.
        factory<FormRepo> {
            FormRepoImpl(
                registrationApi = get<RegistrationApi>(),
                formMapper = get<FormMapper>(),
                getAgreementRepo = get(),
                resourceManager = get()
            )
        }
        factory<ClientVerificationRepo> {
            ClientVerificationRepoImpl(
                registrationApi = get(),
                verificationMapper = get()
            )
        }
        factory<FormMapper> {
            FormMapperImpl()
        }
        factory<ClientVerificationDtoMapper> {
            ClientVerificationDtoMapper(
                actionDtoMapper = get(),
                buttonDtoMapper = get()
            )
        }
        // This single captures one FormRepo from the factory above, so that repo instance lives as
        // long as the interactor. FieldsToItemsMapperImpl is built inline here instead of being
        // taken from the FieldsToItemsMapper definition below.
        single<FormInteractor> {
            FormInteractorImpl(
                formRepo = get<FormRepo>(),
                fieldsToItemsMapper = FieldsToItemsMapperImpl(),
                profileInteractor = get(),
                restoreAccountInteractor = get()
            )
        }
        factory<RegistrationDocumentUploader> {
            RegistrationDocumentUploader(
                resultObserver = get(),
                interactor = get(),
                coordinator = get(qualifier = named<RegPath>()),
                navigationMapper = NavigationMapper(),
                analyticsSender = get(),
                dispatchersProvider = get()
            )
        }
        factory<RegistrationAnalyticsSender> {
            RegistrationAnalyticsSender(
                analytics = get(),
                documentsEvents = get(),
                kycEvents = get()
            )
        }
        factory<FieldsToItemsMapper> {
            FieldsToItemsMapperImpl()
        }
        // singleOf resolves every constructor parameter with get(). FormInteractorImpl receives
        // this same shared instance.
        singleOf(::RestoreAccountInteractor)
    }
}
