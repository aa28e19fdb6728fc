/*
 * Wires the fuel station network stack into Koin under one string qualifier. A shared helper
 * declares the qualified network definitions and receives lambdas that resolve the serializers
 * module and base URL lazily, when Koin asks for them. This module then registers that qualified
 * SerializersModule and an unqualified FuelStationsApi built from the qualified Retrofit. The
 * serializers module in turn pulls Gson and two DTO mappers from the container.
 */
package ru.belnolor.fuel_station.di.dependencies

import com.google.gson.Gson
import kotlinx.serialization.modules.SerializersModule
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ToastNotificationDtoMapper
import ru.belnolor.components.data.serializer.payload.createPayloadSerializersModule
import ru.belnolor.fuel_station.data.network.api.FuelStationsApi
import ru.belnolor.fuel_station.data.network.api.serializer.FuelStationsResponseDeserializationStrategy
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

class DataModule() {
    val module: Module = module {
        registerDefinitions(this)
    }

    private fun registerDefinitions(module: Module) {
        val qualifier = NetworkQualifiers.fuelStationQualifier
        NetworkDependencies.declareFullNetworkModule(
            module = module,
            qualifier = qualifier,
            additionalModule = { getSerializersModule(qualifier) },
            baseUrl = { getBaseUrl() }
        )

        // Must use the same qualifier as the lambda passed above, or getSerializersModule finds no
        // matching definition.
        module.single<SerializersModule>(qualifier) { createFuelSerializersModule() }

        // Has no qualifier, so consumers inject it by type alone, and the qualified Retrofit is
        // looked up only on first request.
        module.single<FuelStationsApi> { createFuelStationsApi() }
    }

    private fun Scope.getSerializersModule(qualifier: StringQualifier): SerializersModule =
        get(qualifier = qualifier)

    private fun getBaseUrl(): String = "https://fueller-frontend-mobile.st.company.example"

    private fun Scope.createFuelSerializersModule(): SerializersModule = createPayloadSerializersModule(
        get<Gson>(),
        get<ButtonDtoMapper>(),
        get<ToastNotificationDtoMapper>(),
        listOf(FuelStationsResponseDeserializationStrategy())
    )

    private fun Scope.createFuelStationsApi(): FuelStationsApi {
        val qualifier = NetworkQualifiers.fuelStationQualifier
        return get<Retrofit>(qualifier).create(FuelStationsApi::class.java)
    }
}
