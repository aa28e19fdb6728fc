/*
 * Wires the payment-methods data layer into Koin. It registers an API proxy made from the Retrofit
 * under the payment-methods qualifier, the network stack for that qualifier with two polymorphic
 * Gson adapter factories, a per-injection repository, routers, mappers and an interactor. Three
 * state holders are singletons that are also bound to their publisher and observer interfaces, so
 * writers and readers share one instance. Koin runs a definition lambda only when it is resolved,
 * so the Retrofit lookup does not depend on the order of declarations in this block.
 */
package ru.belnolor.bank_cards.di.payment_methods

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.bank_cards.data.api.PaymentMethodsApi
import ru.belnolor.bank_cards.data.interactor.BankCardsInteractorImpl
import ru.belnolor.bank_cards.data.mapper.PaymentMethodDtoMapperImpl
import ru.belnolor.bank_cards.data.mapper.PaymentMethodsDtoMapper
import ru.belnolor.bank_cards.data.repo.PaymentMethodsRepoImpl
import ru.belnolor.bank_cards.domain.interactor.BankCardsInteractor
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodPublisher
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodStateHolder
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardEditActionObserver
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardEditActionPublisher
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardEditActionStateHolder
import ru.belnolor.bank_cards.domain.interactor.edit.PaymentCardListObserver
import ru.belnolor.bank_cards.domain.interactor.list.PaymentCardListPublisher
import ru.belnolor.bank_cards.domain.interactor.list.PaymentCardListStateHolder
import ru.belnolor.bank_cards.dto.mapper.PaymentMethodDtoMapper
import ru.belnolor.bank_cards.dto.repo.PaymentMethodsRepo
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.payment_methods.PaymentMethodsFeatureRouterImpl
import ru.belnolor.bank_cards.navigation.payment_methods.PaymentMethodsRouter
import ru.belnolor.bank_cards.ui.payment_method.PaymentMethodWidgetBuilderImpl
import ru.belnolor.bank_cards_ui.presentation.PaymentMethodWidgetBuilder
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.sdui.ListItemDtoMapper
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.util.domain.ResourceManager

object PaymentMethodsFeatureApiModule {

    /**
     * Each call builds a new Module object holding the same definitions.
     */
    fun module(): Module = module {
        // Created once per Koin container on first resolution; a Retrofit must be registered under
        // exactly this qualifier, or that first lookup fails.
        single<PaymentMethodsApi> {
            get<Retrofit>(NetworkQualifiers.paymentMethodsQualifier).create(PaymentMethodsApi::class.java)
        }

        // Network stack for the payment methods qualifier with polymorphic DTO adapters
        NetworkDependencies.declareNetworkModule(
            this,
            qualifier = NetworkQualifiers.paymentMethodsQualifier,
            additionalFactories = listOf(
                PaymentMethodsAdapterProvider.createAdapterFactory(),
                PaymentMethodsItemsAdapterProvider.createAdapterFactory()
            )
        )

        // A factory, so each injection gets a new repository with its own PaymentMethodsDtoMapper,
        // which is built inline and never registered. That list mapper is a different class from
        // the PaymentMethodDtoMapper single declared below.
        factory<PaymentMethodsRepo> {
            PaymentMethodsRepoImpl(
                api = get(),
                paymentMethodsMapper = PaymentMethodsDtoMapper(
                    moduleMapper = get(),
                    actionMapper = get(),
                    buttonMapper = get(),
                    paymentMethodMapper = get(),
                    toastNotificationMapper = get(),
                    resourceManager = get()
                ),
                sberPayProvider = get()
            )
        }

        // Registered under the concrete type and, through binds, under both router interfaces, so
        // injecting either interface returns this one instance.
        single<PaymentMethodsFeatureRouterImpl> {
            PaymentMethodsFeatureRouterImpl(
                activityManager = get(),
                sberPayFromBankCardsFragmentBuilder = get()
            )
        } binds arrayOf(
            PaymentMethodsRouter::class,
            PaymentMethodsFeatureRouter::class
        )

        // Both interfaces resolve to this single holder, so the publishing side and the observing
        // side share state; as a factory, each side would get its own holder.
        single<PaymentMethodStateHolder> {
            PaymentMethodStateHolder()
        } binds arrayOf(
            PaymentMethodPublisher::class,
            PaymentMethodObserver::class
        )

        // Same shared-holder pattern for edit actions: the publisher and the observer resolve to
        // one instance.
        single<PaymentCardEditActionStateHolder> {
            PaymentCardEditActionStateHolder()
        } binds arrayOf(
            PaymentCardEditActionPublisher::class,
            PaymentCardEditActionObserver::class
        )

        // Same shared-holder pattern for the card list, so list publishers and list observers
        // reach one holder.
        single<PaymentCardListStateHolder> {
            PaymentCardListStateHolder()
        } binds arrayOf(
            PaymentCardListPublisher::class,
            PaymentCardListObserver::class
        )

        // Typed locals fix which binding each get resolves. The arguments are passed by position
        // in the order action, list item, badge, serializer, resource manager, so that order must
        // match the constructor's parameters.
        single<PaymentMethodDtoMapper> {
            val actionDtoMapper: ActionDtoMapper = get()
            val badgeDtoMapper: BadgeDtoMapper = get()
            val listItemDtoMapper: ListItemDtoMapper = get()
            val fieldSerializer: FieldSerializer = get()
            val resourceManager: ResourceManager = get()
            PaymentMethodDtoMapperImpl(
                actionDtoMapper,
                listItemDtoMapper,
                badgeDtoMapper,
                fieldSerializer,
                resourceManager
            )
        }

        // As a single, its repo dependency is fetched once, when the interactor is first resolved,
        // and kept for the container's lifetime, even though the repository itself is declared as
        // a factory.
        single<BankCardsInteractor> {
            BankCardsInteractorImpl(
                repo = get(),
                changeInteractor = get()
            )
        }

        // Takes no dependencies; one builder instance is shared by every injection point.
        single<PaymentMethodWidgetBuilder> {
            PaymentMethodWidgetBuilderImpl()
        }
    }
}
