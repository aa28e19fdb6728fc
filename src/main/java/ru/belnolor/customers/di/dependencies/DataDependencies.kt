/*
 * Sets up the customers data layer in a Koin module. It declares a full network stack under the
 * customers qualifier and registers that stack's payload serializers module under the same
 * qualifier. It then exposes a CustomersApi created from the Retrofit registered under that
 * qualifier.
 */
package ru.belnolor.customers.di.dependencies

import com.google.gson.Gson
import kotlinx.serialization.modules.SerializersModule
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import retrofit2.Retrofit
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.serializer.payload.createPayloadSerializersModule
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.customers.data.network.api.CustomersApi
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

object DataDependencies {

    /**
     * The result is the CustomersApi definition, because that single is the last expression of the
     * with block.
     */
    fun inject(module: Module): KoinDefinition<CustomersApi> = with(module) {
        val qualifier = NetworkQualifiers.customersQualifier
        inject(module, qualifier)

        // Gson and the two DTO mappers are resolved from the parameter types of
        // payloadSerializersModule. The qualifier keeps this SerializersModule apart from
        // unqualified ones.
        single(qualifier) { payloadSerializersModule(get(), get(), get()) }

        // CustomersApi is registered without a qualifier but is built from the qualified Retrofit.
        // As a single, its proxy is created only once.
        single<CustomersApi> { get<Retrofit>(qualifier).create(CustomersApi::class.java) }
    }

    // Registers the customers network stack; its serializers module is resolved under the same qualifier.
    private fun Module.inject(
        module: Module,
        qualifier: StringQualifier
    ) {
        // The base URL comes from ApiUrlProvider.getBffServiceUrl with the "customer" key.
        NetworkDependencies.declareFullNetworkModule(
            module,
            qualifier,
            additionalModule = { get(qualifier) },
            baseUrl = { it.get<ApiUrlProvider>().getBffServiceUrl("customer") }
        )
    }

    /**
     * This wrapper fixes the argument types, so the three get() calls above can infer them.
     */
    private fun payloadSerializersModule(gson: Gson, buttonMapper: ButtonDtoMapper, toastNotificationMapper: ToastNotificationDtoMapper): SerializersModule =
        createPayloadSerializersModule(gson, buttonMapper, toastNotificationMapper)

}
