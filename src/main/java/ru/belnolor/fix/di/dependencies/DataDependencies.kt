/*
 * Registers the feature's data layer in Koin: a full network setup under the tariff qualifier, the
 * serializers module that setup uses, and both Retrofit API interfaces. The old API is built from
 * the unqualified Retrofit, and the newer API from the qualified one.
 */
package ru.belnolor.fix.di.dependencies

import kotlinx.serialization.modules.SerializersModule
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import ru.belnolor.components.data.serializer.payload.createPayloadSerializersModule
import ru.belnolor.fix.data.api.FixTariffApi
import ru.belnolor.fix.data.api.OldFixTariffApi
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

internal object DataDependencies {

    private fun Scope.createSerializersModule(qualifier: StringQualifier): SerializersModule =
        get(qualifier = qualifier)

    /**
     * Resolves the Retrofit without a qualifier, so this API does not use the tariff-qualified
     * network stack.
     */
    private fun Scope.createOldFixTariffApi(): OldFixTariffApi =
        get<Retrofit>().create(OldFixTariffApi::class.java)

    private fun Scope.createFixTariffApi(qualifier: StringQualifier): FixTariffApi =
        get<Retrofit>(qualifier = qualifier).create(FixTariffApi::class.java)

    /**
     * Because run returns its last expression, the result is the FixTariffApi definition.
     */
    fun Module.registerData(): KoinDefinition<FixTariffApi> = run {
        val fixTariffQualifier = NetworkQualifiers.fixTariffQualifier

        // The additionalModule lambda looks up the SerializersModule that is registered below
        // under the same qualifier.
        NetworkDependencies.declareFullNetworkModule(
            module = this,
            qualifier = fixTariffQualifier,
            additionalModule = { createSerializersModule(fixTariffQualifier) },
        )

        // The qualifier keeps this SerializersModule apart from any other one; gson and both DTO
        // mappers are resolved without a qualifier.
        single<SerializersModule>(qualifier = fixTariffQualifier) {
            createPayloadSerializersModule(
                gson = get(),
                buttonDtoMapper = get(),
                toastDtoMapper = get(),
            )
        }

        single { createOldFixTariffApi() }
        // The API itself is registered without a qualifier; only its Retrofit instance is qualified
        single<FixTariffApi> { createFixTariffApi(fixTariffQualifier) }
    }
}
