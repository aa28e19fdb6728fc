/*
 * Adds the feature's network layer to a module: a second Retrofit setup under the long-rent
 * qualifier, API clients built from either it or the default Retrofit, and the DTO mappers.
 */
package ru.belnolor.rent_feedback.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.rent_feedback.data.api.LongRentFeedbackApi
import ru.belnolor.rent_feedback.data.api.RentFeedbackApi
import ru.belnolor.rent_feedback.data.mapper.RentFeedbackDataDtoMapper
import ru.belnolor.rent_feedback.data.mapper.WriteCommentDtoMapper

internal object DataDependencies {

    fun registerDataDefinitions(module: Module): KoinDefinition<WriteCommentDtoMapper> {
        val longRentQualifier = NetworkQualifiers.rentLongQualifier
        // Separate Retrofit instance for the long-rent service
        NetworkDependencies.declareNetworkModule(
            module = module,
            qualifier = longRentQualifier,
            baseUrl = { scope -> scope.resolveLongRentUrl() }
        )
        module.single<LongRentFeedbackApi> {
            get<Retrofit>(qualifier = longRentQualifier).create(LongRentFeedbackApi::class.java)
        }
        // Unqualified get resolves the default Retrofit, not the long-rent one.
        module.single<RentFeedbackApi> { get<Retrofit>().create(RentFeedbackApi::class.java) }
        module.factory<RentFeedbackDataDtoMapper> {
            // Each get is typed by the matching constructor parameter.
            RentFeedbackDataDtoMapper(get(), get(), get())
        }
        // Only this last definition is returned, and RentFeedbackFeatureApiModule ignores it.
        return module.factory<WriteCommentDtoMapper> { WriteCommentDtoMapper() }
    }

    private fun Scope.resolveLongRentUrl(): String = get<ApiUrlProvider>().getBffServiceUrl("long-rent")
}
