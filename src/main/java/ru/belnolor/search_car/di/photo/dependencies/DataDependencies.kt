/*
 * Sets up networking for the photo search under one string qualifier: a full network stack, the
 * serializers module it draws contextual serializers from, and the SearchCarApi created by
 * Retrofit. The shared qualifier links all three, so the stack finds this feature's serializers
 * module and the API is built from the Retrofit instance looked up under that qualifier.
 */
package ru.belnolor.search_car.di.photo.dependencies

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import ru.belnolor.common.data.dto.TypedErrorDto
import ru.belnolor.common.data.dto.serializer.TypedErrorDtoDeserialization
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.search_car.data.api.SearchCarApi
import ru.belnolor.search_car.data.dto.SearchCarGalleryResponse
import ru.belnolor.search_car.data.dto.SearchCarProblemsResponse
import ru.belnolor.search_car.data.serializer.SearchCarGalleryDeserializer
import ru.belnolor.search_car.data.serializer.SearchCarProblemsDeserializer

object DataDependencies {

    private fun Scope.getSerializersModule(qualifier: StringQualifier) = get<SerializersModule>(qualifier)

    /**
     * Joins two modules with plus: one holds deserializers for the gallery and problems responses,
     * each given a ButtonDtoMapper, and the other handles TypedErrorDto. The classes differ, so no
     * serializer is registered twice.
     */
    private fun Scope.createSerializersModule(params: ParametersHolder) = SerializersModule {
            contextual(
                SearchCarGalleryResponse::class,
                SearchCarGalleryDeserializer(get(), get<ButtonDtoMapper>())
            )
            contextual(
                SearchCarProblemsResponse::class,
                SearchCarProblemsDeserializer(get(), get<ButtonDtoMapper>())
            )
        } + SerializersModule {
            contextual(TypedErrorDto::class, TypedErrorDtoDeserialization(get()))
        }

    private fun Scope.createSearchCarApi(qualifier: StringQualifier, params: ParametersHolder): SearchCarApi {
        // Retrofit generates the implementation from the interface, and the single below keeps one
        // instance per container.
        return get<Retrofit>(qualifier).create(SearchCarApi::class.java)
    }

    fun register(module: Module) = with(module) {
        // Every lookup in this register call uses this qualifier, so changing it here changes them
        // all together.
        val qualifier = NetworkQualifiers.carSearchQualifier
        NetworkDependencies.declareFullNetworkModule(
            module = this,
            qualifier = qualifier,
            additionalModule = { getSerializersModule(qualifier) },
        )
        single<SerializersModule>(qualifier) { createSerializersModule(it) }

        val searchCarApi = single { createSearchCarApi(qualifier, it) }

        // register returns the API definition.
        searchCarApi
    }
}
