/*
 * Builds a lazily started dependency module that wires the loyalty network stack under the
 * customers qualifier. The full network module is declared with the extra subscription
 * deserializers and a base URL resolved for the "loyalty" service. Its additional serializers
 * module is fetched under the same qualifier, and the single defined below supplies it. The
 * Retrofit retrieved under that qualifier backs the loyalty API, and a domain header validator is
 * bound under a class-based name.
 */
package ru.belnolor.loyalty.di

import com.google.gson.Gson
import kotlinx.serialization.modules.SerializersModule
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.serializer.payload.createPayloadSerializersModule
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.loyalty.data.network.api.LoyaltyApi
import ru.belnolor.loyalty.data.network.api.interceptor.LoyaltyDomainHeaderRequestValidator
import ru.belnolor.loyalty.data.network.serializer.SubscriptionsSduiItemsDeserializersProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.network.interceptors.domain.DomainHeaderRequestValidator

object LoyaltyFeatureApiModule {

    private fun Module.defineBindings() {

        val customersQualifier = NetworkQualifiers.customersQualifier

        NetworkDependencies.declareFullNetworkModule(
            module = this,
            qualifier = customersQualifier,
            additionalModule = {
                get<SerializersModule>(customersQualifier)
            },
            additionalSduiItems = SubscriptionsSduiItemsDeserializersProvider.getDeserializers(),
            baseUrl = { scope ->
                scope.get<ApiUrlProvider>().getBffServiceUrl("loyalty")
            },
        )

        // Payload serializers are built from Gson and the button and toast mappers. The network
        // module declared above reads this binding under the same qualifier.
        single<SerializersModule>(customersQualifier) {
            val gson = get<Gson>()
            val buttonDtoMapper = get<ButtonDtoMapper>()
            val toastNotificationDtoMapper = get<ToastNotificationDtoMapper>()

            createPayloadSerializersModule(
                gson = gson,
                buttonDtoMapper = buttonDtoMapper,
                toastDtoMapper = toastNotificationDtoMapper
            )
        }

        single<LoyaltyApi> {
            val retrofit = get<Retrofit>(qualifier = customersQualifier)
            retrofit.create(LoyaltyApi::class.java)
        }

        // The validator is qualified by its class name, so this binding can coexist with other
        // DomainHeaderRequestValidator bindings.
        single<DomainHeaderRequestValidator>(named<LoyaltyDomainHeaderRequestValidator>()) {
            LoyaltyDomainHeaderRequestValidator()
        }
    }

    fun createModule(): Module {
        // With createdAtStart set to false, singletons are built only on first request rather than
        // when the module loads.
        return module(createdAtStart = false) {
            defineBindings()
        }
    }
}
