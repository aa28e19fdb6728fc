/*
 * Wires the invoice feature's data layer into a Koin module. It declares a feature-qualified
 * network stack whose Gson knows the invoice item and promo item subtypes, and a kotlinx
 * SerializersModule built from that Gson. It also declares the Retrofit API, the DTO mapper and
 * the interactor. The qualifier keeps this Gson, Retrofit and SerializersModule apart from other
 * features' instances. The SerializersModule is handed to the network stack through a lambda, and
 * it reads the qualified Gson itself, so both are resolved only on first use.
 */
package ru.belnolor.rent.invoice.di.dependencies

import com.google.gson.Gson
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.serializer.uiblock.createModule
import ru.belnolor.feedback_rate.data.mapper.FeedbackRateDtoMapper
import ru.belnolor.feedback_rate.data.serializer.RateUiBlockDeserialization
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.rent.invoice.data.api.RentInvoiceApi
import ru.belnolor.rent.invoice.data.dto.RentInvoiceDataResponse
import ru.belnolor.rent.invoice.data.interactor.RentInvoiceInteractorImpl
import ru.belnolor.rent.invoice.data.mapper.RentInvoiceDtoMapper
import ru.belnolor.rent.invoice.data.repo.RentInvoiceRepoImpl
import ru.belnolor.rent.invoice.data.serializer.RentCarFeedbackDeserializer
import ru.belnolor.rent.invoice.data.serializer.RentCarFeedbackFormDeserializer
import ru.belnolor.rent.invoice.data.serializer.RentInvoiceDataResponseDeserializer
import ru.belnolor.rent.invoice.data.serializer.RentInvoiceItemDeserializer
import ru.belnolor.rent.invoice.data.serializer.RentPromoItemDeserializer
import ru.belnolor.rent.invoice.di.RentInvoiceItemsAdapterProvider
import ru.belnolor.rent.invoice.di.RentInvoicePromoItemItemsAdapterProvider
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackFormResponse
import ru.belnolor.rent.invoice.domain.entity.RentCarFeedbackResponse
import ru.belnolor.rent.invoice.domain.interactor.RentInvoiceInteractor

object DomainDependencies {

    fun registerData(module: Module) = module.run {
        // Every qualified lookup below uses this one qualifier, and a mismatch would resolve
        // another feature's Gson or Retrofit, or fail to resolve at all.
        val qualifier = NetworkQualifiers.rentInvoiceQualifier
        // The additionalModule lambda runs only when the network module asks for it, so the
        // SerializersModule declared below is fetched lazily rather than before it is registered.
        NetworkDependencies.declareFullNetworkModule(
            this,
            qualifier = qualifier,
            additionalModule = { get<SerializersModule>(qualifier) },
            additionalGsonFactories = listOf(
                RentInvoiceItemsAdapterProvider.provideAdapterFactory(),
                RentInvoicePromoItemItemsAdapterProvider.provideAdapterFactory(),
            )
        )

        single(qualifier) {
            createSerializersModule(qualifier)
        }

        single {
            // This is an unqualified single, so the API is created once from the feature's
            // qualified Retrofit and then reused.
            get<Retrofit>(qualifier).create(RentInvoiceApi::class.java)
        }

        single {
            RentInvoiceDtoMapper(get(), get(), get())
        }

        // factory yields a new interactor on every get, each with its own repository built inline
        // rather than taken from Koin, so no repository state is shared between interactors.
        factory<RentInvoiceInteractor> {
            RentInvoiceInteractorImpl(
                api = get(),
                repo = RentInvoiceRepoImpl(
                    api = get(),
                    dtoMapper = get(),
                )
            )
        }
    }

    /**
     * Every deserializer gets the same qualified Gson, so nested blocks are read with the invoice
     * subtype factories already registered.
     */
    private fun Scope.createSerializersModule(qualifier: StringQualifier): SerializersModule =
        get<Gson>(qualifier).let {
            // createModule combines the common ui-block mappers with the three feature block
            // deserializers. plus then merges in the contextual serializers and throws if both
            // sides register a serializer for the same class.
            createModule(
                it,
                get<ModuleDtoMapper>(),
                get<ActionDtoMapper>(),
                get<ButtonDtoMapper>(),
                listOf(
                    RateUiBlockDeserialization(
                        gson = it,
                        mapper = get<FeedbackRateDtoMapper>()
                    ),
                    RentInvoiceItemDeserializer(
                        gson = it,
                        mapper = get<RentInvoiceDtoMapper>(),
                    ),
                    RentPromoItemDeserializer(
                        gson = it,
                        mapper = get<RentInvoiceDtoMapper>(),
                    )
                )
            ) + SerializersModule {
                contextual(RentInvoiceDataResponse::class, RentInvoiceDataResponseDeserializer(gson = it))
                contextual(RentCarFeedbackFormResponse::class, RentCarFeedbackFormDeserializer())
                contextual(
                    RentCarFeedbackResponse::class,
                    RentCarFeedbackDeserializer(
                        gson = it,
                        toastNotificationDtoMapper = get<ToastNotificationDtoMapper>(),
                    )
                )
            }
        }
}
