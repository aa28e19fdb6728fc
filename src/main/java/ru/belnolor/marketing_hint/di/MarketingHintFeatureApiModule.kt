/*
 * Builds the Koin module that wires the marketing hint network stack. A SerializersModule
 * registered under the constructor qualifier adds a contextual deserializer for MarketingHint, and
 * the full network module set up here reads it through that same qualifier. The Retrofit built
 * under that qualifier creates the API, and a single interactor instance serves both interactor
 * interfaces.
 */
package ru.belnolor.marketing_hint.di

import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.components.data.serializer.payload.createModularSerializersModule
import ru.belnolor.marketing_hint.data.api.MarketingHintApi
import ru.belnolor.marketing_hint.data.api.serializer.MarketingHintDeserializer
import ru.belnolor.marketing_hint.data.interactor.MarketingHintInteractor
import ru.belnolor.marketing_hint.data.mapper.MarketingHintMapper
import ru.belnolor.marketing_hint.domain.entity.MarketingHint
import ru.belnolor.marketing_hint.domain.interactor.HintInteractor
import ru.belnolor.marketing_hint.domain.interactor.MarketingHintPublisher
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

object MarketingHintFeatureApiModule {

    fun createModule() = module {
        // Looks up the qualified SerializersModule from whichever Koin scope asks for it.
        fun provideSerializersModule(qualifier: StringQualifier, scope: Scope) =
            scope.get<SerializersModule>(qualifier)

        val qualifier = NetworkQualifiers.constructorQualifier

        // The lambda is passed unevaluated, so the SerializersModule is only resolved when the
        // network module needs it.
        NetworkDependencies.declareFullNetworkModule(
            module = this,
            qualifier = qualifier,
            additionalModule = { provideSerializersModule(qualifier, this) }
        )

        // Registered under the same qualifier that the network setup above reads, so the two must
        // stay in step.
        single<SerializersModule>(qualifier) {
            val payloadModule = createModularSerializersModule(
                gson = get(),
                buttonDtoMapper = get()
            )
            // Adds a contextual MarketingHint deserializer to the shared payload serializers. That
            // deserializer gets its own mapper built in place instead of one taken from Koin.
            payloadModule + SerializersModule {
                contextual(
                    MarketingHint::class,
                    MarketingHintDeserializer(
                        gson = get(),
                        marketingHintMapper = MarketingHintMapper(
                            actionDtoMapper = get()
                        )
                    )
                )
            }
        }

        // Uses the Retrofit instance bound to the constructor qualifier, so the API picks up the
        // custom serializers.
        single<MarketingHintApi> { get<Retrofit>(qualifier).create(MarketingHintApi::class.java) }
        // Binding both interfaces to one single means MarketingHintPublisher and HintInteractor
        // resolve to the same instance.
        single { MarketingHintInteractor(get(), get(), get(), get()) } binds
            arrayOf(MarketingHintPublisher::class, HintInteractor::class)
    }
}
